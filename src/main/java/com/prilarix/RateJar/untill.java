/*
 * Unpacks an image archive bundled as the asset "img" and loads images and text from the assets or
 * from a directory. copyBigDataToSD2 decodes the asset byte by byte into the file at tempUrl, then
 * calls unZip to extract it into an "imgsource" folder next to that file. The static field act is
 * shared with the rest of the program, and getImageFromAssetsFile reads assets through it, so an
 * activity must be stored there before any image is loaded.
 */
package com.prilarix.RateJar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@SuppressLint("NewApi")
public class untill 
{


	
	
	/**
	 * keytem is the number of trailing asset bytes left out of the output, and the method throws
	 * if extraction fails. The output streams are closed in the finally block even when unZip
	 * throws.
	 */
	static public void copyBigDataToSD2(Context base,String tempUrl,int keytem) throws Exception {
		// mkdirs followed by delete and createNewFile on the same path makes sure missing parent
		// folders exist and that tempUrl ends up as a fresh, empty regular file.
		File file = new File(tempUrl);
		if (!file.exists()) {
			file.mkdirs();
		}
		File dest = new File(tempUrl);// 要复制的位置
		if (dest.exists()) {
			dest.delete();
		}
		dest.createNewFile();
		InputStream is = base.getAssets().open("img");
		FileOutputStream out = new FileOutputStream(dest);
		try {

			final int buffercout = 1024;
			byte[] buffer = new byte[buffercout];
			byte[] key = new byte[buffercout];

			int temp = 0;
			byte maxsbyte = (byte) 255;
			// available() stands in for the asset length here. Subtracting keytem drops that many
			// bytes from the end of the decoded output.
			long filesize = is.available() - keytem;

			// The payload is read in 1024-byte passes, where the shift by 10 divides by 1024. For
			// example, filesize 2500 gives passtem 452 and passhasindex 2, so there are 3 passes
			// and the last one writes only 452 bytes.
			long passtem = filesize % buffercout;
			long passhasindex = filesize >> 10;
			long passcout = (int) (passtem == 0 ? passhasindex : passhasindex + 1);
			for (int i = 1; i <= passcout; i++) {
				temp = is.read(buffer);

				if (temp > 0) {
					// On the final partial pass only the remainder is decoded, so no bytes past
					// filesize reach the output.
					if (passtem != 0 && i == passcout)
						temp = (int) passtem;

					// each stored byte is one above the original; 0 wraps around to 0xFF
					for (int j = 0; j < temp; j++) {
						if (buffer[j] == 0)
							key[j] = maxsbyte;
						else {
						key[j] = (byte) (buffer[j] - 1);
						}
					}
					out.write(key, 0, temp);
				} else
					break;

			}

			// The decoded file is extracted into dest's parent directory under "imgsource". A
			// false result from unZip is turned into an exception so that callers see the failure.
			if (!untill.unZip(tempUrl,dest.getParentFile().getAbsolutePath()+"/imgsource"))
				throw new IOException("unzip failed: " + tempUrl);
		} finally {
			out.close();
			is.close();
		}
		
		
		
	}
 
	 /**
	  * Extracts every entry of srcZipFile beneath descDir and returns true only when all entries
	  * were written. It returns false if the archive cannot be opened or if any IOException occurs
	  * partway through.
	  */
	 public static boolean unZip(String srcZipFile, String descDir) {
		boolean flag = false;

		File descDirFile = new File(descDir);
		if (!descDirFile.exists()) {
			descDirFile.mkdirs();
		}

		InputStream fileis;
		OutputStream outputs = null;
		try {
			File file = new File(srcZipFile);
			fileis = new FileInputStream(file);
		} catch (IOException e) {// 文件流定义错误时返回
			return flag;
		}
		try {

			ZipInputStream zis;
			ZipEntry entry;
			zis = new ZipInputStream(fileis);
			entry = zis.getNextEntry();
			final int BUFFERCOUNT = 1024 * 1024;
			byte[] buffer = new byte[BUFFERCOUNT];
			int count = 0;

			// Directory entries become folders. File entries replace any existing file, and their
			// parent folders are created first because an entry can come before its directory
			// entry.
			while (null != entry) {
				if (entry.isDirectory()) {
					
					File zipDir = new File(descDir + File.separator + entry.getName());
					if (!zipDir.exists())
						zipDir.mkdir();
					
				} else {
					String str = descDir + File.separator + entry.getName();
					File zipRealFile = new File(str);
					if (zipRealFile.exists())
						zipRealFile.delete();
					zipRealFile.getParentFile().mkdirs();
					zipRealFile.createNewFile();
					outputs = new FileOutputStream(zipRealFile);// 解压后的文字流
					
					// Each entry is copied in chunks of up to 1 MiB until the zip stream reports
					// the end of that entry.
					while ((count = zis.read(buffer)) > 0) {
						outputs.write(buffer, 0, count);
					}

					outputs.close();
				}
				entry = zis.getNextEntry();
			}
			zis.close();
			flag = true;
		} catch (IOException e) {
			try {
				fileis.close();
				if (outputs != null)
					outputs.close();
			} catch (IOException e2) {
			}
		}
		return flag;
	}
	 /**
	  * Activity used for assets and resources by getImageFromAssetsFile, and by glmob's ad
	  * methods. It is set by glmob and mmActivity before use.
	  */
	 public static Activity act;
	/**
	 * Base directory that getImageFromTxtFile reads from. File.separator is placed between it and
	 * the file name.
	 */
	public static String imgSourceString="";
	 /**
	  * Builds a Drawable from assets under "img/". It returns null if the asset cannot be opened,
	  * so callers get no image rather than an exception.
	  */
	 static public Drawable getImageFromAssetsFile(String fileName)  
	  {  
	        Drawable image = null;  
	        AssetManager am = act.getAssets();  
	        try  
	        {  
	            InputStream is = am.open("img"+File.separator+fileName);  
	            image = Drawable.createFromResourceStream(act.getResources(), null, is, "src", null);  
	  
	            is.close();  
	        }  
	        catch (IOException e)  
	        {  
	            e.printStackTrace();  
	        }  
	        return image;  
	    }  
	 	
	 /**
	  * Reads the whole file into a buffer sized by available() and decodes it as GB2312. It
	  * returns an empty string on any IOException.
	  */
	 static public String getImageFromTxtFile(String fileName)  
	  {  
	        
		 File txtFile = new File(imgSourceString+File.separator+fileName);				
			FileInputStream fis = null;
			
			String str="";
			try {
				fis = new FileInputStream(txtFile);
				int size =fis.available();
				byte[] buffer = new byte[size];
				fis.read(buffer);
				 fis.close();
				 
				 str= new String(buffer,"GB2312");
			} catch (IOException e) {
				try {
					if (fis != null)
						fis.close();
				} catch (IOException e2) {
				}

			}
		
	        return str;  
	        
	    }  
	 static public String  SharePackageName="SHAREPG";
	 static public String  BoledOpen="isBoledOpen";
	 
}
