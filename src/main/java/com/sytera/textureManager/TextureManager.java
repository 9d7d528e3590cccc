/*
 * Builds a BitmapTextureAtlas of the given size, draws an asset image into it at the origin, then
 * reads an XML resource that lists named SubTexture rectangles into a list. getTextureRegion finds
 * a rectangle by name and wraps it in a new TextureRegion over the shared atlas. The atlas and the
 * list are filled only in the constructor and are not changed afterwards.
 */
package com.sytera.textureManager;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TextureManager {

	private BitmapTextureAtlas texture;
	private ArrayList<SubTexture> textures = new ArrayList<SubTexture>(0);
	
	public TextureManager(String pImage, int xmlResource, Context context, int width, int height){
		this(pImage, xmlResource, context, width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	}
	
	public TextureManager(String pImage, int xmlResource, Context context, int width, int height, TextureOptions pTextureOptions){	
		this.texture = new BitmapTextureAtlas(width, height, pTextureOptions);
		// The image sits at 0,0, so the XML coordinates are pixel positions both in the image and
		// in the atlas.
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.texture, context, pImage, 0, 0);
		
		readXML(context, xmlResource);
		
	}
	
	
	/**
	 * Walks the pull-parser events and adds one entry for every SubTexture start tag, ignoring all
	 * other tags. A missing attribute leaves its default of "" or 0. A parse or IO error prints a
	 * stack trace and stops reading but keeps the entries already added. A non-integer coordinate
	 * throws NumberFormatException out of the constructor.
	 */
	private void readXML(Context context, int xmlFile){
		XmlResourceParser parser = context.getResources().getXml(xmlFile);
		try {
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equals("SubTexture")){
						String n = "";
						int x = 0;
						int y = 0;
						int h = 0;
						int w = 0;
						
						for(int i=0;i<parser.getAttributeCount();i++){
							if (parser.getAttributeName(i).equals("name")) {
								n = parser.getAttributeValue(i);
							}else
							if (parser.getAttributeName(i).equals("x")) {
								x = Integer.parseInt(parser.getAttributeValue(i));
							}else
							if (parser.getAttributeName(i).equals("y")) {
								y = Integer.parseInt(parser.getAttributeValue(i));
							}else
							if (parser.getAttributeName(i).equals("width")) {
								w = Integer.parseInt(parser.getAttributeValue(i));
							}else
							if (parser.getAttributeName(i).equals("height")) {
								h = Integer.parseInt(parser.getAttributeValue(i));
							}						
						}
						textures.add(new SubTexture(x,y,h,w,n));	
					} 
					break;

				case XmlPullParser.END_TAG:
					break;

				}
			
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The parser is closed in finally, so it is also closed when parsing fails.
			parser.close();
		}
	}
	
	public Texture getTexture(){
		return texture;
	}
	
	/**
	 * Linear scan: if two entries share a name, the first one wins. It returns null when no entry
	 * matches, and each call builds a new region object.
	 */
	public TextureRegion getTextureRegion(String name){
		for(int i=0;i<textures.size();i++){
			if (textures.get(i).getName().equals(name)){
				return new TextureRegion(texture, textures.get(i).getX(), textures.get(i).getY(),textures.get(i).getWidth(),textures.get(i).getHeight());
			}
		}
		
		return null;
	}
}
