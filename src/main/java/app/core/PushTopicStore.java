/*
 * Keeps a set of push topic names in its own preferences file as one string, with each topic
 * followed by ";".
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PushTopicStore {
	private final String prefName = "pref_push_topic_list";
	private final String keyName = "key_push_topic_list";
	private final String separator = ";";
	private Context context;
	public PushTopicStore(Context context) {
		this.context = context;
	}
	/**
	 * The leading ";" makes only whole names match. For list "ab;b;" and matcher "b", ";ab;b;"
	 * contains ";b;", while matcher "a" finds no ";a;" and so does not match inside "ab".
	 */
	private boolean containsTopic(String list, String matcher) {
		if((separator + list).contains(separator + matcher + separator)) {
			return true;
		}
		return false;
	}
	/**
	 * Returns null rather than an empty array when nothing is stored.
	 */
	public String[] getTopics() {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String list = pref.getString(keyName, "");
		if(list.equals("") == false) {
			java.util.ArrayList<String> topics = new java.util.ArrayList<String>();
			java.util.StringTokenizer token = new java.util.StringTokenizer(list, separator);
			while(token.hasMoreElements()) {
				topics.add(token.nextToken());
			}
			return topics.toArray(new String[topics.size()]);
		}
		return null;
	}
	public void addTopic(String topic) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		StringBuffer list = new StringBuffer(pref.getString(keyName, ""));
		if(containsTopic(list.toString(), topic) == false) {
			list.append(topic).append(separator);
			editor.putString(keyName, list.toString());
			editor.commit();
		}
	}
	public void removeTopic(String topic) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String list = pref.getString(keyName, "");
		if(containsTopic(list, topic)) {
			// Example: removing "b" from "a;b;c;" gives ";a;b;c;", then ";a;c;", then "a;c;" once
			// the added prefix is dropped.
			list = (separator + list).replace(separator + topic + separator, separator).substring(1);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(keyName, list);
			editor.commit();
		}
	}
	public void clearTopics() {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// clear wipes the whole file, which this class uses only for this one key.
		editor.clear();
		editor.commit();
	}


}
