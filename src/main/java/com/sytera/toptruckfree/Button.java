/*
 * A sprite used as a button: it darkens while touched, restores its colour on release, and latches
 * pressed when the finger lifts inside its bounds. Callers poll getPressed and clear the flag with
 * setPressed(false).
 */
package com.sytera.toptruckfree;

import android.view.MotionEvent;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Button extends Sprite {

	private boolean pressed = false;
	
	public Button(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
		switch (pSceneTouchEvent.getAction()){
		case MotionEvent.ACTION_DOWN : 
			setColor(0.5f,0.5f,0.5f);
			
			break;
		case MotionEvent.ACTION_UP : 		
			// Lifting outside the bounds cancels the press and only restores the colour.
			if(contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
				pressed = true;
			}
			setColor(1, 1, 1);
			break;
		case MotionEvent.ACTION_MOVE:
			if(!contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
				setColor(1, 1, 1);
			} else {
				setColor(0.5f,0.5f,0.5f);
			}
			break;
		}
		
        // Returns true for every action, so the scene treats each touch on this area as handled.
        return true;
	}
	
	public boolean getPressed(){
		return pressed;
	}
	
	public void setPressed(boolean val){
		pressed = val;
	}
}
