/*
 * Loads bitmaps from raw resources whose ids are given as decimal strings and keeps them behind
 * weak references. The garbage collector may therefore reclaim them, and getBitmap decodes them
 * again on the next request. A failed decode shows up as a null return plus a toast.
 */
package com.ralletra.game.etalient.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class BitmapCache {    
    private HashMap cache;
    private Context context;

    public BitmapCache(Context context){
    	this.cache = new HashMap();
    	this.context = context;
    }
    
    private Bitmap decodeResource(int id) {
    	// try-with-resources closes the resource stream whether decoding succeeds or not; an
    	// IOException yields null.
    	try (InputStream in = this.context.getResources().openRawResource(id)) {
    		return BitmapFactory.decodeStream(in);
    	} catch (IOException e) {
    		return null;
    	}
    }
    
    private void putCache(String name, Bitmap bitmap) {
    	cache.put(name, new WeakReference(bitmap));
    }
    
    /**
     * Integer.parseInt throws NumberFormatException for a name that is not a decimal number.
     */
    public final Bitmap getBitmap(String name) {
    	    	
    	//Check whether it is cached
        if (!cache.containsKey(name)) putCache(name, decodeResource(Integer.parseInt(name)));

        WeakReference reference = (WeakReference) cache.get(name);
        Bitmap bitmap = (Bitmap) reference.get();
        
        //if exist the bitmap, return it
        //if not, recreate one
        if (reference.get() == null) {
        	bitmap = decodeResource(Integer.parseInt(name));
        	putCache(name, bitmap);
        	
        	if (bitmap == null) {
            	Toast toast = Toast.makeText(
            			this.context, "Sorry, your system memory is not enough!", Toast.LENGTH_LONG);
            	toast.show();
            }
        }
        
        return bitmap;
    }

    public final void clearCache() {
        cache.clear();
    }
    
}
