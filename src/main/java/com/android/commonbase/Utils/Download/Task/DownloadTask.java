/*
 * Downloads a URL to a temporary file on an AsyncTask worker thread, then renames that file to its
 * final path, and can resume from a byte offset given at construction. doInBackground passes its
 * three string arguments (URL, target path, temp path) to downLoadAPP. downLoadAPP sends an HTTP
 * GET, streams the body into the temp file, and reports progress, completion or failure to the
 * DownloadCallback from the worker thread. cancelDownload sets a flag that the copy loop checks
 * after each chunk. Every path returns null, so onPostExecute always passes null to onResult.
 */
package com.android.commonbase.Utils.Download.Task;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.android.commonbase.Utils.log.LogUtils;

public class DownloadTask extends AsyncTask<String, Integer, String>
{
    private DownloadCallback listener;
    private boolean cancelled;
    /**
     * Bytes already in the temp file. It is sent as the Range start and used as the base for
     * progress, and it is reset to 0 when the server does not answer with 206.
     */
    private long startOffset;

    public DownloadTask(DownloadCallback listener, long startOffset)
    {
        this.listener = listener;
        this.startOffset = startOffset;
    }

    @Override
    protected String doInBackground(String... params)
    {
        return downLoadAPP(params);
    }

    protected String downLoadAPP(String... params)
    {
        InputStream is = null;
        OutputStream os = null;
        try
        {
            // Passing fewer than three arguments throws an index exception here instead, and the
            // catch below turns that into onFail.
            if(params[0] == null || params[1] == null || params[2] == null)
            {
                listener.onFail();
                return null;
            }

            String serverUrl = params[0];
            String targetPath = params[1];
            String tempPath = params[2];

            HttpParams httpParams = new BasicHttpParams();
            // Nine seconds, applied both to connecting and to waiting for data on the socket.
            int timeoutValue = 9 * 1000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutValue);
            HttpConnectionParams.setSoTimeout(httpParams, timeoutValue);

            HttpGet get = new HttpGet(serverUrl);
            if(startOffset > 0)
                get.setHeader("Range", "bytes=" + startOffset + "-"); // RangeHttp请求头

            DefaultHttpClient httpClient = new DefaultHttpClient();
            httpClient.setParams(httpParams);
            HttpResponse httpResponse = httpClient.execute(get);
            int status = httpResponse.getStatusLine().getStatusCode();
            // Any status outside 200–299 aborts the request and fails; for example 416 gives 4,
            // which is not 2.
            if(status / 100 != 2)
            {
                get.abort();
                listener.onFail();
                return null;
            }
            // A server that ignores Range sends the whole file with 200: the temp file starts over.
            if(status != 206)
                startOffset = 0;
            HttpEntity entity = httpResponse.getEntity();

            // 获取文件大小
            long length = entity.getContentLength();

            is = new BufferedInputStream(entity.getContent(), 8192);

            // When resuming, bytes are appended after those already on disk; a fresh start
            // truncates the temp file.
            if(startOffset > 0)
                os = new FileOutputStream(tempPath, true);
            else
                os = new FileOutputStream(tempPath);

            byte[] data = new byte[1024 * 1024];
            int cur;
            long currentMax = startOffset;
            // The content length counts only the bytes still to come. With startOffset 5000 and
            // length 3000 the total is 8000, and a first read of 1024 bytes reports 6024 of 8000.
            long total = length + startOffset;
            while ((cur = is.read(data)) != -1)
            {
                currentMax = currentMax + cur;
                reportProgress(currentMax, total);
                os.write(data, 0, cur);
                // Checked only after each chunk is written. Cancelling leaves the partial temp
                // file on disk and calls neither onComplete nor onFail.
                if(cancelled)
                {
                    get.abort();
                    return null;
                }
            }

            File fileTemp = new File(tempPath);
            File file = new File(targetPath);
            fileTemp.renameTo(file);

            os.flush();
            os.close();
            is.close();

            listener.onComplete();
        }
        catch (Exception e)
        {
            LogUtils.logException(e);
            listener.onFail();
        }
        finally
        {
            try
            {
                if(os != null)
                    os.close();
            }
            catch (IOException ignored)
            {
            }
            try
            {
                if(is != null)
                    is.close();
            }
            catch (IOException ignored)
            {
            }
        }

        return null;
    }

    private void reportProgress(long progress, long total)
    {
        listener.onProgress(progress, total);
    }

    protected void onResult(String result)
    {

    }

    public void cancelDownload(boolean cancelled)
    {
        this.cancelled = cancelled;
    }

    @Override
    protected void onPreExecute()
    {

    }

    @Override
    protected void onPostExecute(String obj)
    {
        onResult(obj);
    }
}
