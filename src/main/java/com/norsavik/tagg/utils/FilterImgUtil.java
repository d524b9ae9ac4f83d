/*
 * Loads a bitmap from the app's drawable resources by file name. The name is lowercased and its
 * last four characters, an extension such as .png, are dropped before the id is resolved by name;
 * an unknown name resolves to id 0, so openRawResource throws.
 */
package com.norsavik.tagg.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.norsavik.tagg.ui.MyApplication;

import java.io.IOException;
import java.io.InputStream;

// 滤镜效果图片
public class FilterImgUtil {

	//截取图片名去掉png
	public static Bitmap getImgByName(String fileName){  
        @SuppressWarnings("deprecation")
		int id = MyApplication.app.getResources().getIdentifier((MyApplication.app.getPackageName()+":drawable/"+fileName.toLowerCase().substring(0, fileName.length()-4)), null, null);  
        InputStream iStream=MyApplication.app.getResources().openRawResource(id);  
        Drawable bd;
        try {
            bd=new BitmapDrawable(iStream);
        } finally {
            try {
                iStream.close();
            } catch (IOException e) {
            }
        }
        Bitmap bitmap=((BitmapDrawable)bd).getBitmap();  
        return bitmap; 
	}  
}
