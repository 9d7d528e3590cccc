package com.sytera.webaccess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One house advert: its slot, the store id it links to, its image and where it sits on screen.
 * The image is kept in the app's private files under the slot's name.
 */
public class DynamicAdData {

	public int updatetime;
	public String slotid;
	public String adurl;
	public String imgurl;
	public boolean hd;
	public float x;
	public float y;
	public Bitmap bm;
	public ImageView img;

	private boolean active;
	private boolean updated;
	private Context context;

	public DynamicAdData(Context context) {
		this.context = context;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean getActive() {
		return active;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public boolean isUpdated() {
		return updated;
	}

	private File imageFile() {
		// The name is built from slotid, so adverts of the same slot share one file; a null slotid
		// gives "dynad_null.img".
		return context.getFileStreamPath("dynad_" + slotid + ".img");
	}

	/**
	 * Fetches the image from imgurl when it is not stored yet or the ad was updated, then decodes
	 * the stored file into bm. A failed fetch keeps any image stored before.
	 */
	public void loadImage() {
		File file = imageFile();
		// An updated advert is fetched again even when a file already exists.
		if (!file.exists() || updated) {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(imgurl).openConnection();
				byte[] image = WebAccess.readAll(connection.getInputStream());
				FileOutputStream out = new FileOutputStream(file);
				out.write(image);
				out.close();
				// updated is cleared only after the file is written, so a failed fetch is retried
				// on the next load.
				updated = false;
			} catch (Exception e) {
				Log.v("DynamicAdData", "image not fetched for " + slotid + ": " + e);
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		forceLoadImage();
	}

	/**
	 * Decodes the stored image into bm without using the network; bm stays null when nothing is
	 * stored.
	 */
	public void forceLoadImage() {
		File file = imageFile();
		if (file.exists()) {
			// decodeFile returns null for a file that is not a decodable image, which leaves bm
			// null.
			bm = BitmapFactory.decodeFile(file.getPath());
		}
	}
}
