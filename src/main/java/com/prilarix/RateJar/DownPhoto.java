/*
 * Keeps the local slot table of DBService in step with a remote catalogue of promoted items.
 * DownloadPng starts a task that reads "VersionAndCount.txt" as "version-count" and compares it
 * with the "CountSave" preferences and the rows getRes returns. When the version or row count
 * differs, or an icon is absent, it saves the new values and starts one task per slot from 1 to
 * count. Each slot task reads that slot's "mypackageName.txt" as "name-enName-package", rewrites
 * the slot if its package changed and downloads "icon.png" into it when needed. CanDown reads back
 * the stored items, leaving out this app's own package.
 */
package com.prilarix.RateJar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * 下载文件类
 */
@SuppressLint("InflateParams")
public class DownPhoto {

    /**
     * Base for every remote path; the "promo.base" system property replaces the built-in default.
     */
    String allurl = System.getProperty("promo.base", "http://apps.example/android") + "/newapps/CPicon1";
    SQLiteDatabase db;
    /**
     * Static and shared by all instances and tasks; each DownloadPng or CanDown call replaces it,
     * and the background methods read it for preferences and the database.
     */
    static Activity act;

    //下载完成的接口
    public interface OnDownLoadFinishLitener {
        void onFinish(boolean bln);
    }

    private OnDownLoadFinishLitener mOnDownLoadFinishLitener;

    public void setOnDownLoadFinishLitener(OnDownLoadFinishLitener mOnDownLoadFinish) {
        this.mOnDownLoadFinishLitener = mOnDownLoadFinish;
    }
    /**
     * 执行下载
     */
    public void DownloadPng(Activity act1) {
        act = act1;
        GetCSDNLogoTask gt1 = new GetCSDNLogoTask();
        // First stage: IsDownFile false routes doInBackground to filegetVersionAndCount.
        gt1.urls = allurl + "/VersionAndCount.txt";
        gt1.IsDownFile = false;
        gt1.execute();
    }

    /**
     * Returns the stored items other than this app's own, or null when none match or any exception
     * occurs while reading them.
     */
    public static List<Map<String, Object>> CanDown(Activity actCanDown) {
        List<Map<String, Object>> mData = null;
        act = actCanDown;

        SharedPreferences sp1 = act.getApplicationContext().getSharedPreferences("CountSave", Context.MODE_PRIVATE);
        String strVersionCount1 = sp1.getString("VERSIONCount", "8");
        try {
            DBService db = new DBService(act.getApplicationContext(), Integer.valueOf(strVersionCount1).intValue());
            mData = db.getRes(act.getApplicationContext(), false);
        } catch (Exception e) {
        }
        return mData;
    }

    /**
     * Stores the image at urls as the photo of slot btnidx; savePhoto reads the stream to its end
     * and this method closes it afterwards. Errors are printed and dropped, leaving the slot
     * without a photo, which the missing-icon check in filegetVersionAndCount sees on a later run.
     */
    private void fileDownPng(int btnidx, String urls) {
        try {
            URL url = new URL(urls);
            URLConnection con = url.openConnection();
            InputStream is = con.getInputStream();
            String VERSIONCount = act.getApplicationContext().getSharedPreferences("CountSave", Context.MODE_PRIVATE).getString("VERSIONCount", "8");
            DBService db = new DBService(act.getApplicationContext(), Integer.valueOf(VERSIONCount).intValue());
            db.savePhoto(is, act.getApplicationContext(), btnidx);
            db.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here urls is the slot's text URL and ImgUrls its icon URL. The lines are joined without
     * separators and split on "-", so the text needs at least three fields: "A-B-p.q" gives Name
     * "A", enName "B" and PackageName "p.q". A name containing "-" shifts the fields, and fewer
     * than three fields throw ArrayIndexOutOfBoundsException, which these catches do not handle.
     */
    private String fileDownTxt(int btnidx, String urls, String ImgUrls) {
        try {
            URL url = new URL(urls);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setConnectTimeout(60 * 1000);
            conn.setReadTimeout(60 * 1000);
            InputStream input = conn.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    input, "GBK"));

            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();

            if (!sb.toString().equals("")) {
                String[] s = sb.toString().split("-");
                SharedPreferences sp = act.getApplicationContext().getSharedPreferences("CountSave", Context.MODE_PRIVATE);
                String VERSIONCount = sp.getString("VERSIONCount", "8");
                DBService db = new DBService(act.getApplicationContext(), Integer.valueOf(VERSIONCount).intValue());
                // A package that differs from what the slot holds, or an empty slot, means a new
                // item: the slot's old rows are deleted, the names saved, and the icon fetched
                // only if that save returned true.
                if (db.isExitsPackageName(act.getApplicationContext(), s[2], btnidx, VERSIONCount) == false) {
                    db.DelData(act.getApplicationContext(), btnidx, VERSIONCount);
                    if (db.saveAppnameTxt(s[0], s[1], s[2], act.getApplicationContext(), btnidx))
                        fileDownPng(btnidx, ImgUrls);
                } else if (!db.isExitsIcon(act.getApplicationContext(), btnidx, VERSIONCount)) {
                    fileDownPng(btnidx, ImgUrls);
                }

                db.close();
            }

            // Any read text is returned whether or not the slot changed; on a caught failure the
            // method returns "".
            return sb.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Decides whether the whole catalogue must be fetched again. The text "v-n", for example
     * "9-5", gives version s[0] = "9" and slot count s[1] = "5". The stored "VERSIONCount" and
     * "imgCount" are compared with s[0] and the number of rows read back, and slots 1 to n are
     * scanned for missing icons. Either kind of mismatch stores both new values and starts n slot
     * tasks.
     */
    private void filegetVersionAndCount(String urls) {

        try {
            URL url = new URL(urls);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(60 * 1000);
            conn.setReadTimeout(60 * 1000);
            InputStream input = conn.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    input, "GBK"));

            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();
            if (!sb.toString().equals("")) {
                // s needs at least two fields and s[1] must parse as an int, since every branch
                // below uses it; otherwise an exception that is not caught here ends the task.
                String[] s = sb.toString().split("-");
                SharedPreferences sp = act.getApplicationContext().getSharedPreferences("CountSave", Context.MODE_PRIVATE);
                String strVersionCount = sp.getString("VERSIONCount", "8");
                String strimgCount = sp.getString("imgCount", "0");

                List<Map<String, Object>> mData = null;
                List<Map<String, Object>> mData1 = null;

                // mData leaves out this app's own package while mData1 keeps every row; each stays
                // null when getRes finds nothing or throws, and those exceptions are dropped here.
                try {
                    DBService db = new DBService(act.getApplicationContext(), Integer.valueOf(strVersionCount).intValue());
                    mData = db.getRes(act.getApplicationContext(), false);
                    mData1 = db.getRes(act.getApplicationContext(), true);
                } catch (Exception e) {
                }

                // The branches below test mData1 when it is non-null and fall back to mData; when
                // both are null the last branch refreshes without comparing.
                if (mData != null) {
                    if (mData1 != null) {
                        // Example: stored "8" and "5" against "8-5" with five rows skips the
                        // refresh; "9-5", or only four rows read back, triggers it.
                        if (!(strVersionCount.equals(s[0]) && strimgCount.equals(String.valueOf(mData1.size())))) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("imgCount", s[1]);
                            // Both values are committed before the tasks start, so the slot tasks
                            // and later getRes calls already use the new count, and the new
                            // version becomes the SQLiteOpenHelper version of every later
                            // DBService.
                            editor.putString("VERSIONCount", s[0]);
                            editor.commit();
                            // One task per slot from 1 to n inclusive; each holds the icon URL in
                            // urls and the text URL in strFileNameurls. Under AsyncTask's default
                            // serial executor they queue behind the task running this method.
                            for (int i = 1; i <= Integer.valueOf(s[1]).intValue(); i++) {
                                GetCSDNLogoTask gt = new GetCSDNLogoTask();
                                gt.urls = allurl + "/item" + String.valueOf(i) + "/icon.png";
                                gt.IsDownFile = true;
                                gt.btnidx = i;
                                gt.strFileNameurls = allurl + "/item" + String.valueOf(i) + "/mypackageName.txt";
                                gt.execute();
                            }
                        } else {
                            boolean iconMissing = false;
                            for (int i = 1; i <= Integer.valueOf(s[1]).intValue(); i++) {
                                // Slots are matched to list positions, not to idex values: slot i
                                // is taken to be the row at position i-1, and a list shorter than
                                // n counts as a missing icon.
                                if (i > mData1.size() || mData1.get(i - 1).get("img") == null) {
                                    iconMissing = true;
                                }
                            }
                            // A missing icon re-stores the same values and refetches every slot,
                            // not just the ones without a photo.
                            if (iconMissing) {
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("imgCount", s[1]);
                                editor.putString("VERSIONCount", s[0]);
                                editor.commit();
                                for (int i = 1; i <= Integer.valueOf(s[1]).intValue(); i++) {
                                    GetCSDNLogoTask gt = new GetCSDNLogoTask();
                                    gt.urls = allurl + "/item" + String.valueOf(i) + "/icon.png";
                                    gt.IsDownFile = true;
                                    gt.btnidx = i;
                                    gt.strFileNameurls = allurl + "/item" + String.valueOf(i) + "/mypackageName.txt";
                                    gt.execute();
                                }
                            }
                        }
                    } else {
                        // Same test as above, but against mData, which leaves out this app's own
                        // row.
                        if (!(strVersionCount.equals(s[0]) && strimgCount.equals(String.valueOf(mData.size())))) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("imgCount", s[1]);
                            editor.putString("VERSIONCount", s[0]);
                            editor.commit();
                            for (int i = 1; i <= Integer.valueOf(s[1]).intValue(); i++) {
                                GetCSDNLogoTask gt = new GetCSDNLogoTask();
                                gt.urls = allurl + "/item" + String.valueOf(i) + "/icon.png";
                                gt.IsDownFile = true;
                                gt.btnidx = i;
                                gt.strFileNameurls = allurl + "/item" + String.valueOf(i) + "/mypackageName.txt";
                                gt.execute();
                            }
                        } else {
                            boolean iconMissing = false;
                            for (int i = 1; i <= Integer.valueOf(s[1]).intValue(); i++) {
                                if (i > mData.size() || mData.get(i - 1).get("img") == null)
                                    iconMissing = true;
                            }
                            if (iconMissing) {
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("imgCount", s[1]);
                                editor.putString("VERSIONCount", s[0]);
                                editor.commit();
                                for (int i = 1; i <= Integer.valueOf(s[1]).intValue(); i++) {
                                    GetCSDNLogoTask gt = new GetCSDNLogoTask();
                                    gt.urls = allurl + "/item" + String.valueOf(i) + "/icon.png";
                                    gt.IsDownFile = true;
                                    gt.btnidx = i;
                                    gt.strFileNameurls = allurl + "/item" + String.valueOf(i) + "/mypackageName.txt";
                                    gt.execute();
                                }
                            }
                        }
                    }
                } else {
                    // Reached when mData is null but mData1 is not, for example when every matched
                    // row belongs to this app's own package or when the excluding read throws.
                    if (mData1 != null) {
                        if (!(strVersionCount.equals(s[0]) && strimgCount.equals(String.valueOf(mData1.size())))) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("imgCount", s[1]);
                            editor.putString("VERSIONCount", s[0]);
                            editor.commit();
                            for (int i = 1; i <= Integer.valueOf(s[1]).intValue(); i++) {
                                GetCSDNLogoTask gt = new GetCSDNLogoTask();
                                gt.urls = allurl + "/item" + String.valueOf(i) + "/icon.png";
                                gt.IsDownFile = true;
                                gt.btnidx = i;
                                gt.strFileNameurls = allurl + "/item" + String.valueOf(i) + "/mypackageName.txt";
                                gt.execute();
                            }
                        } else {
                            boolean iconMissing = false;
                            for (int i = 1; i <= Integer.valueOf(s[1]).intValue(); i++) {
                                if (i > mData1.size() || mData1.get(i - 1).get("img") == null)
                                    iconMissing = true;
                            }
                            if (iconMissing) {
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("imgCount", s[1]);
                                editor.putString("VERSIONCount", s[0]);
                                editor.commit();
                                for (int i = 1; i <= Integer.valueOf(s[1]).intValue(); i++) {
                                    GetCSDNLogoTask gt = new GetCSDNLogoTask();
                                    gt.urls = allurl + "/item" + String.valueOf(i) + "/icon.png";
                                    gt.IsDownFile = true;
                                    gt.btnidx = i;
                                    gt.strFileNameurls = allurl + "/item" + String.valueOf(i) + "/mypackageName.txt";
                                    gt.execute();
                                }
                            }
                        }
                    } else {
                        // Neither list could be read, so the catalogue is fetched in full without
                        // any comparison.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("imgCount", s[1]);
                        editor.putString("VERSIONCount", s[0]);
                        editor.commit();
                        for (int i = 1; i <= Integer.valueOf(s[1]).intValue(); i++) {
                            GetCSDNLogoTask gt = new GetCSDNLogoTask();
                            gt.urls = allurl + "/item" + String.valueOf(i) + "/icon.png";
                            gt.IsDownFile = true;
                            gt.btnidx = i;
                            gt.strFileNameurls = allurl + "/item" + String.valueOf(i) + "/mypackageName.txt";
                            gt.execute();
                        }
                    }
                }
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    class GetCSDNLogoTask extends AsyncTask<String, Integer, String> {

        /**
         * Slot number handed to the database methods; it matters only when IsDownFile is true.
         */
        public int btnidx = 0;
        /**
         * true runs a slot task, false runs the version check.
         */
        public Boolean IsDownFile = false;
        public String strFileNameurls = "";
        public String urls = "";

        @Override
        protected String doInBackground(String... params) {
            // strFileNameurls (text) goes first and urls (icon) second, matching fileDownTxt's
            // parameter order.
            if (IsDownFile) {
                fileDownTxt(btnidx, strFileNameurls, urls);
            } else {
                filegetVersionAndCount(urls);
            }
            return "";
        }


        @Override
        protected void onPreExecute() {
        }

        protected void onProgressUpdate(String... params) {
        }

        @Override
        protected void onPostExecute(String s) {
            // Fires after every task, so one DownloadPng run reports onFinish(true) once for the
            // version check and once more for each slot task it started.
            if (mOnDownLoadFinishLitener != null)
                mOnDownLoadFinishLitener.onFinish(true);
        }

        @Override
        protected void onCancelled() {
        }
    }


}
