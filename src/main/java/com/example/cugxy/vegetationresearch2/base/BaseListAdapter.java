/*
 * Generic BaseAdapter over a list that subclasses render. Counts and items come from mList, with a
 * null list counted as empty, and each item id is its position. The base getView throws, so every
 * subclass supplies its own row views, usually through mInflater.
 */
package com.example.cugxy.vegetationresearch2.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> mList;
    protected LayoutInflater mInflater;
    protected Activity mActivity;

    public BaseListAdapter(List<T> datas, LayoutInflater inflater) {
        mList = datas;
        mInflater = inflater;
    }

    /**
     * Also keeps the activity and takes its inflater; the other constructor leaves mActivity null.
     */
    public BaseListAdapter(List<T> datas, Activity activity) {
        mList = datas;
        mActivity = activity;
        mInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Position is not range-checked, so an index outside the list throws from the list itself.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        throw new NullPointerException();
    }
}
