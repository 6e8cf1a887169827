/*
 * Holds one video result, with its ID, title, thumbnail URL, publish time and channel title, so it
 * can be sent between Android components as a Parcelable. writeToParcel writes the five strings in
 * a fixed order, and the private Parcel constructor reads them back in that same order. Changing
 * one order without the other would mix up the fields.
 */
package jp.selledex.alarmtube;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 取得したYoutube情報の格納
 */
public class YoutubeSearch implements Parcelable {
    String videoId;
    String title;
    String thumbnailUri;
    String publishedAt;
    String channelTitle;

    private YoutubeSearch(Parcel in) {
        this.videoId = in.readString();
        this.title = in.readString();
        this.thumbnailUri = in.readString();
        this.publishedAt = in.readString();
        this.channelTitle = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<YoutubeSearch> CREATOR = new Creator<YoutubeSearch>() {
        @Override
        public YoutubeSearch createFromParcel(Parcel in) {
            return new YoutubeSearch(in);
        }

        @Override
        public YoutubeSearch[] newArray(int size) {
            return new YoutubeSearch[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are needed.
        return 0;
    }

    public YoutubeSearch(String videoId, String title, String thumbnailUri, String publishedAt, String channelTitle) {
        this.videoId = videoId;
        this.title = title;
        this.thumbnailUri = thumbnailUri;
        this.publishedAt = publishedAt;
        this.channelTitle = channelTitle;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.videoId);
        parcel.writeString(this.title);
        parcel.writeString(this.thumbnailUri);
        parcel.writeString(this.publishedAt);
        parcel.writeString(this.channelTitle);

    }
}
