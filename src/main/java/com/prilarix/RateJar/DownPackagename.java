/*
 * Fetches a text list with one entry per line from a base address (the "promo.base" system
 * property, or a built-in default) on an AsyncTask. If any line exactly equals this app's package
 * name, it sets the untill.BoledOpen flag in the untill.SharePackageName preferences to true; this
 * code only ever writes true to it. After the background work ends the listener gets
 * onFinish(true), whether or not a match was found or the download failed.
 */
package com.prilarix.RateJar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * 下载文件类
 */
@SuppressLint("InflateParams")
public class DownPackagename {

    String allurl = System.getProperty("promo.base", "http://apps.example/android") + "/LockpackageName.txt";
    /**
     * Static, so every instance shares the last Activity passed to DownloadPg.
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
    public void DownloadPg(Activity act1) {
        // Stored before the task starts because fileDownTxt reads it from the worker thread.
        act = act1;
        GetCSDNLogoTask gt1 = new GetCSDNLogoTask();
        gt1.urls = allurl;
        gt1.execute();
    }

    private void fileDownTxt(String urls) {
        try {
            URL url = new URL(urls);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            // Sixty-second limits on both connecting and reading bound how long the background
            // task can block.
            conn.setConnectTimeout(60 * 1000);
            conn.setReadTimeout(60 * 1000);
            InputStream input = conn.getInputStream();
            // Lines are decoded as GBK and compared whole, so surrounding spaces or any other
            // spelling of the package do not match.
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    input, "GBK"));

            ArrayList<String> lines = new ArrayList<String>();
            String line;
            while ((line = in.readLine()) != null) {
                lines.add(String.valueOf(line));
            }
            in.close();
            for (int i = 0; i < lines.size(); i++) {

                SharedPreferences sp = act.getApplicationContext().getSharedPreferences(untill.SharePackageName, Context.MODE_PRIVATE);
                Boolean mbln = sp.getBoolean(untill.BoledOpen, false);
                if (lines.get(i).equals(act.getPackageName())) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean(untill.BoledOpen, true);
                    editor.commit();
                    // Stops at the first match; the remaining lines are not checked.
                    return;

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

        public String urls = "";

        @Override
        protected String doInBackground(String... params) {
            fileDownTxt(urls);
            return "";
        }


        @Override
        protected void onPreExecute() {
        }

        protected void onProgressUpdate(String... params) {
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread after doInBackground returns and reports true in every case.
            if (mOnDownLoadFinishLitener != null)
                mOnDownLoadFinishLitener.onFinish(true);
        }

        @Override
        protected void onCancelled() {
        }
    }


}
