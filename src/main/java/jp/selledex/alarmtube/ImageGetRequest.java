/*
 * Downloads one image from a URL on a background thread and shows it in an ImageView once done.
 * doInBackground reads only the first URL argument and decodes the stream to a Bitmap. It returns
 * null for a null URL or for any failure. onPostExecute then sets that result on the view.
 */
package jp.selledex.alarmtube;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 画像のGETリクエストを投げるクラスです
 * サーバの画像を表示する際に使用します
 */
class ImageGetRequest extends AsyncTask<String, Void, Bitmap> {
    private ImageView bmImage;
    private Context context;

    public ImageGetRequest(ImageView bmImage, Context context) {
        this.bmImage = bmImage;
        this.context = context;
    }

    //画像を取得
    @Override
    protected Bitmap doInBackground(String... urls) {
        // Tasks given the same context object download one at a time, because each holds that
        // object's lock for the whole download.
        synchronized (context) {
            Bitmap bitmap = null;
            String url = null;
            try {
                url = urls[0];
                if (url != null) {
                    // The stream is closed even if decoding throws. decodeStream gives null for
                    // data it cannot decode.
                    try (InputStream stream = new URL(url).openStream()) {
                        bitmap = BitmapFactory.decodeStream(stream);
                    }
                    Log.d("ImageGetRequest", "画像読み込み完了");
                } else {
                    Log.d("ImageGetRequest", "画像なし");
                }
            } catch (IOException ioe) {
                FirebaseCrashlytics.getInstance().log("ImageGetRequest[不正なURL]" + url);
                return null;
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                return null;
            }
            return bitmap;
        }

    }

    //取得した画像を設定
    @Override
    protected void onPostExecute(Bitmap result) {
        // A null result clears the view's image.
        bmImage.setImageBitmap(result);
    }
}
