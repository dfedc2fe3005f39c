/*
 * Holds one agent-list view state so it can travel in a Bundle or Intent. writeToParcel and
 * CREATOR must handle the five fields in one order: three strings, then loadedCount, then
 * scrollPosition.
 */
package com.raltetix.data.agentlist;

import android.os.Parcel;
import android.os.Parcelable;

/** One step of the agent-list history: which group was shown, filtered how, loaded how far. */
public class ListStateHolder implements Parcelable {
    public String groupId;
    public String groupName;
    public String searchText;
    public int loadedCount;
    public int scrollPosition;

    public ListStateHolder(String groupId, String groupName, String searchText, int loadedCount, int scrollPosition) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.searchText = searchText;
        this.loadedCount = loadedCount;
        this.scrollPosition = scrollPosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the argument order in createFromParcel; swapping two int writes would, for
        // example, restore loadedCount 40 as scrollPosition.
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(searchText);
        dest.writeInt(loadedCount);
        dest.writeInt(scrollPosition);
    }

    public static final Creator<ListStateHolder> CREATOR = new Creator<ListStateHolder>() {
        @Override
        public ListStateHolder createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order; a null
            // string written comes back as null.
            return new ListStateHolder(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public ListStateHolder[] newArray(int size) {
            return new ListStateHolder[size];
        }
    };
}
