/*
 * Reads text from files and streams, deletes files on external storage, manages voice files in an
 * AA_VOICE folder at the external storage root, and downloads a URL into such a file. downLoadFile
 * enqueues a Retrofit request. On success it creates the target with createFile and streams the
 * body to disk on a new thread through writeFile2Disk, which reports progress and errors to the
 * FileDownloadCallback.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import android.content.Context;
import android.os.Environment;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileUtil {

    /**
     *  读取文件内容
     */
    public static String readFile(File file) throws IOException {
        // A missing path or a directory yields null rather than an exception.
        if(!file.exists() || !file.isFile()){
            return null;
        }

        return readFile(new FileInputStream(file));
    }

    /**
     * function:  从流中读取内容,读取后关闭
     */
    public static String readFile(InputStream inputStream) throws IOException {
        if(inputStream == null){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Decodes with the platform default charset, and readLine drops line breaks, so lines are
        // joined with no separator: two lines a and b become ab.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        while ((line = reader.readLine()) != null){
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }

    /**
     * function: 按字节读取流内容,读取后关闭流
     */
    public static String readByByte(InputStream inputStream) throws IOException {
        if(inputStream == null){
            return null;
        }
        // Reads until the end of the stream.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[]b = new byte[1024];
        int n;
        while ((n = inputStream.read(b)) != -1){
            bos.write(b, 0, n);
        }
        inputStream.close();
        // All bytes are collected before decoding as UTF-8, so multi-byte characters split across
        // 1024-byte reads stay intact.
        return new String(bos.toByteArray(),"UTF-8");
    }

    public static void write(Context context, String folder, String file, String content) throws IOException{
        if(!ExistSDCard()){
            return ;
        }
    }

    /**
     * The path is relative to the external storage root; nothing happens when storage is unmounted
     * or the folder or file is absent.
     */
    public static void delete(String folder, String file){
        if(!ExistSDCard()){
            return ;
        }
        File sdcard = Environment.getExternalStorageDirectory();
        File f = new File(sdcard,folder);
        if(f.exists()){
            File finalFile = new File(f,file);
            if(finalFile.exists()){
                finalFile.delete();
            }
        }
    }
    //判断SD卡是否可用
    private static boolean ExistSDCard() {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return true;
        } else {
            return false;
        }
    }
    //创建语音记录文件
    public static File createFile(String fileName){
        // Creates AA_VOICE if needed and returns null when the folder or a new file cannot be
        // created; an existing file is returned without truncation.
        File sdcard = Environment.getExternalStorageDirectory();
        File f = new File(sdcard, "AA_VOICE");
        if (!f.exists()) {
            if (!f.mkdirs()) {
                return null;
            }
        }
        File finalFile = new File(f, fileName);
        if (!finalFile.exists()) {
            try {
                if (!finalFile.createNewFile()) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return finalFile;
        }
    //判断语音记录文件是否存在;
    public static boolean voiceExist(String fileName){
        // Matches file names exactly within AA_VOICE; a missing or empty folder gives false.
        File sdcard = Environment.getExternalStorageDirectory();
        File f = new File(sdcard, "AA_VOICE");
        if (!f.exists()){
            return false;
        }
        File[] files = f.listFiles();
        if (files == null || files.length == 0){
            return false;
        }
        for (File mf : files){
            if(mf.getName().equals(fileName)){
                return true;
            }
        }
        return false;
    }
    /**
     * 将下载的文件以流的形式写入到磁盘
     */
    public static void writeFile2Disk(Response<ResponseBody> response, File file, FileDownloadCallback callback){
        // Runs on the caller's thread. The callback is called after each 1 KB chunk. On IO errors
        // the partial file is deleted and onError is called.
        long currentLength = 0;
        OutputStream os =null;

        InputStream is = response.body().byteStream();
        // OkHttp gives -1 when the length is unknown, and that value is passed on as max to
        // onLoading.
        long totalLength = response.body().contentLength();

        try {
            // Opening the stream truncates any existing content of the file.
            os = new FileOutputStream(file);
            int len ;
            byte[] buff = new byte[1024];
            while((len=is.read(buff))!=-1){
                os.write(buff,0,len);
                currentLength+=len;
                Log.d("vivi","当前进度:"+currentLength);
                callback.onLoading(currentLength,totalLength);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            file.delete();
            callback.onError();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            callback.onError();
        }finally{
            if(os!=null){
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(is!=null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void  downLoadFile(final String url,final String path,final Context context, final FileDownloadCallback callback){

        // On Android, Retrofit delivers these callbacks on the main thread, so disk writing moves
        // to a new thread. Progress and write errors therefore arrive on that thread, while
        // request failures call onError on the callback thread.
        RetrofitUtils.createApi(ApiService.class).downloadFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    // path is a file name placed inside AA_VOICE, not a full path.
                    final File file = FileUtil.createFile(path);
                    if(file != null){
                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                FileUtil.writeFile2Disk(response, file,callback);
                            }
                        }.start();
                    }else{
                        // This case shows a toast but does not call onError.
                        ToastUtil.showMessage(context,"创建文件失败");
                    }
                }else{
                    // Non-success responses reuse onFailure with null arguments, so the caller
                    // only sees onError.
                    onFailure(null,null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onError();
            }
        });
    }

    /**
     * Deletes only regular files in AA_VOICE; subfolders and the folder itself remain, and failed
     * deletions are ignored.
     */
    public static void deleteAllVoiceFile(){
        File sdcard = Environment.getExternalStorageDirectory();
        File file = new File(sdcard,"AA_VOICE");
        if (file.exists()){
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (!f.isDirectory() && f.exists()){
                        try {
                            f.delete();
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
    }
}
