package im.helmsman.lib.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import im.helmsman.lib.HelmsmanSDK;
import im.helmsman.lib.util.MD5Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {
    private String httpdownloadEphemerisFileUrl = System.getProperty("app.server", "http://online-live1.services.u-blox.com/") + "GetOnlineData.ashx?token=YOUR_UBLOX_TOKEN;gnss=gps;datatype=eph,alm,aux,pos;";
    private String httpCheckFirmwareVersionUrl = System.getProperty("app.server", "http://192.168.199.149:8888/") + "api/v1.0/h1/boat_control/firmwares/latest";
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/helmsmanAidData";
    private static String activitionUrl=System.getProperty("app.server", "http://192.168.199.131:8888/") + "api/v1.0/h1/activation/verification?sn=";
    private static String activitedUrl=System.getProperty("app.server", "http://192.168.199.131:8888/") + "api/v1.0/h1/activation/confirmation?sn=";
    private static boolean isRequestAction=false;

    public void downloadEphemerisFile(final String format, OnDownLoadEphemerisFileListener onDownLoadFinishListener) {
        //下载星历文件
        LocationManager lm = (LocationManager) HelmsmanSDK.getContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> list = lm.getProviders(true);
        String locationProvider = null;
        if (list.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (list.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            onDownLoadFinishListener.onFailure(-4);
            return;
        }
        Location location = null;
        if (ActivityCompat.checkSelfPermission(HelmsmanSDK.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(HelmsmanSDK.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            onDownLoadFinishListener.onFailure(-5);
            return;
        } else {
            location = lm.getLastKnownLocation(locationProvider);
        }

        if (location != null) {
            Log.e("lat", "" + location.getLatitude());
            Log.e("lon", "" + location.getLongitude());
            Log.e("alt", "" + location.getAltitude());
            downloadEphemerisFile(location.getLatitude(), location.getLongitude(), location.getAltitude(), format, onDownLoadFinishListener);
        } else {
            Log.e("获取不到", "获取不到位置");
            onDownLoadFinishListener.onFailure(-4);
        }
        return;

    }

    /**
     * @param lat                        纬度
     * @param lon                        经度
     * @param alt                        海拔
     * @param onDownLoadFinishListener
     */
    public void downloadEphemerisFile(double lat, double lon, double alt, String format, OnDownLoadEphemerisFileListener onDownLoadFinishListener) {
        String url = httpdownloadEphemerisFileUrl;
        url = url + "format=" + format + ";lat=" + lat + ";lon=" + lon + ";alt=" + alt + ";";
        byte[] bytes = downloadFile(url);
        // downloadFile gives no bytes when the download fails.
        if (bytes.length == 0) {
            onDownLoadFinishListener.onFailure(-1);
            return;
        }
        String filename = "gps.ubx";
        saveFile(bytes, path, filename);
        short[] datas = new short[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            datas[i] = (short) ((bytes[i]) & 0xFF);
        }
        onDownLoadFinishListener.onComplete(path + "/" + filename, datas);
    }

    public interface OnDownLoadEphemerisFileListener {
        void onComplete(String filepath, short[] datas);
        void onFailure(int errcode);
    }



    public static byte[] readInputStream(InputStream inStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }

        outStream.close();
        return outStream.toByteArray();
    }


    public void checkFirmwareVersionAnddownLoadFile(int oldversion, int oldbuild, CheckFirmwareVersionCallback checkFirmwareVersionCallback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(httpCheckFirmwareVersionUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                    String httpJosn;
                    if (conn.getResponseCode() == 200) {

                        InputStream inputStream = conn.getInputStream();
                        InputStreamReader isReader = new InputStreamReader(inputStream);
                        BufferedReader breader = new BufferedReader(isReader);
                        StringBuffer sb = new StringBuffer();
                        String szLine = "";
                        while ((szLine = breader.readLine()) != null) {
                            sb.append(szLine);
                        }
                        breader.close();
                        httpJosn = sb.toString();
                        JSONObject json = new JSONObject(httpJosn);
                        int build = json.getInt("build");
                        int version = json.getInt("version");
                        String md5 = json.getString("md5");
                        checkFirmwareVersionCallback.onResult(version, build);
                        if(version > oldversion || (version == oldversion && build > oldbuild)) {
                            // 获取固件
                            String path = json.getString("download_url");                            //下载更新文件
                            byte[] bytes = downloadFile("http://" + path);
                            String md5_download = MD5Util.getMd5ByByte(bytes);

                            if (md5.equals(md5_download)) {
                                checkFirmwareVersionCallback.onDownLoadFinish(bytes, version, build);
                                saveFile(bytes, NetUtils.this.path, "update.bin");
                            } else {
                                //文件损坏
                                checkFirmwareVersionCallback.onFailure("FILE_CORRUPYION", 1);
                                Log.d("FILE_CORRUPYION", "FILE_CORRUPYION");
                            }
                        }
                    } else {
                        Log.e("getResponseCode", "" + conn.getResponseCode());
                        checkFirmwareVersionCallback.onFailure("getResponseCode", conn.getResponseCode());
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                    checkFirmwareVersionCallback.onFailure(e.toString(), -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    checkFirmwareVersionCallback.onFailure(e.toString(), -1);
                }
            }
        }.start();

    }

    public interface CheckFirmwareVersionCallback {

        void onResult(int version, int build);

        int FILE_CORRUPYION = 1;

        void onDownLoadFinish(byte[] bytes, int version, int build);

        void onFailure(String s, int FILE_CORRUPYION);
    }

    public byte[] downloadFile(String httpDownloadFileUrl) {
        try {

            URL url = new URL(httpDownloadFileUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(10000);
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            Log.e("NetUtils",httpDownloadFileUrl);
            InputStream inputStream = conn.getInputStream();
            try {
                return readInputStream(inputStream);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public File saveFile(byte[] bytes, String path, String filename) {
        Log.d("saveFile", path + "/" + filename);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File browserPathFile = new File(file + File.separator + filename);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(browserPathFile);
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
            return browserPathFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }

    public void downloadDeclinationDataFile(final double lat, final double lon, OndownloadDeclinationDataFileCallback ondownloadDeclinationDataFileCallback) {

        new Thread() {
            @Override
            public void run() {
                super.run();
                String url = System.getProperty("app.server", "https://www.ngdc.noaa.gov/") + "geomag-web/calculators/calculateDeclination?lat1=" + lat + "&lon1=" + lon + "&resultFormat=xml";
                byte[] bytes = downloadFile(url);
                File file = saveFile(bytes, path, "DeclinationData.xml");
                if (ondownloadDeclinationDataFileCallback != null) {
                    if (bytes.length == 0 || file == null) {
                        ondownloadDeclinationDataFileCallback.onError();
                    } else {
                        ondownloadDeclinationDataFileCallback.onComplete(file);
                    }
                }
            }
        }.start();

    }

    public interface OndownloadDeclinationDataFileCallback {
        void onComplete(File file);

        void onError();
    }

    public static void activitionRequest(String sn,ActivtionCallback callback){
        if(isRequestAction){
            return;
        }else {
            isRequestAction = true;
        }
        try {
            URL url = new URL(activitionUrl+sn);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            String httpJosn;
            if (conn.getResponseCode() == 200) {

                InputStream inputStream = conn.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader breader = new BufferedReader(isReader);
                StringBuffer sb = new StringBuffer();
                String szLine = "";
                while ((szLine = breader.readLine()) != null) {
                    sb.append(szLine);
                }
                httpJosn = sb.toString();
                JSONObject json = new JSONObject(httpJosn);
                Log.e("json", "" + httpJosn);
                callback.onSuccess(json.getLong("activation_timestamp"),json.getString("sn"));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            callback.onFailure(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailure(e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(e.getMessage());
        }finally {
           isRequestAction = false;
        }
    }

    public void deviceActivated(String sn){
        try {
            URL url = new URL(activitedUrl+sn);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            String httpJosn;
            if (conn.getResponseCode() == 200) {

                InputStream inputStream = conn.getInputStream();
                InputStreamReader isReader = new InputStreamReader(inputStream);
                BufferedReader breader = new BufferedReader(isReader);
                StringBuffer sb = new StringBuffer();
                String szLine = "";
                while ((szLine = breader.readLine()) != null) {
                    sb.append(szLine);
                }
                httpJosn = sb.toString();
                // 仅校验返回内容是否为合法 JSON
                new JSONObject(httpJosn);
                Log.e("json", "" + httpJosn);

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface ActivtionCallback{
        void onSuccess(long timestamp,String sn);
        void onFailure(String errorinfo);
    }
}
