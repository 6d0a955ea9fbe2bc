/*
 * A list adapter base that keeps its own ArrayList of items and leaves view creation and data
 * binding to subclasses through createView and bindView. getView creates a view only when no
 * recycled view is passed, then binds on every call. insert, appendAll, replaceAt and similar
 * methods call notifyDataSetChanged. removeAll, swap, clear and setItemSilently change the list
 * without notifying, so callers must notify afterwards. Filtering needs a subclass that overrides
 * getFilter.
 */
package com.velmevo.studyabroad.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 非常万用的BaseAdapter
 * @param <T>
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter implements Filterable {
    protected Context context;
    /**
     * The constructor copies initialItems into this list, so later changes to the caller's list
     * are not seen here. getItems hands out this live list.
     */
    protected ArrayList<T> items;
    protected LayoutInflater inflater;
    private final HashMap<View, Object> viewTags;

    public MyBaseAdapter(Context context, ArrayList<T> initialItems) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = new ArrayList<>();
        if (initialItems != null && (!initialItems.isEmpty())) {
            items.addAll(initialItems);
        }
        viewTags = new HashMap<>();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int position) {
        // An index outside 0 to size-1 yields null instead of an exception.
        T item = null;
        try {
            item = this.items.get(position);
        } catch (Exception e) {
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A recycled convertView skips createView, so bindView must set all per-item state.
        if (convertView == null) {
            convertView = createView(type, position, convertView, parent);
        }
        //set data or view state
        bindView(type, position, convertView, parent);
        return convertView;
    }

    //view
    public abstract View createView(int type, int position, View convertView, ViewGroup parent);

    // data
    public abstract void bindView(int type, int position, View convertView, ViewGroup parent);

    /**
     * attachToRoot is false, so parent only supplies layout params; the tag is set on the returned
     * root.
     */
    protected View inflateItem(int layoutRes, ViewGroup parent, Object tag, boolean a) {
        View root = inflater.inflate(layoutRes, parent, false);
        root.setTag(tag);
        return root;
    }

    protected View inflateItem(int layoutRes, ViewGroup parent, Object tag) {
        return inflateItem(layoutRes, parent, tag, false);
    }


    public T removeAt(int index) {
        // An index outside the list throws from ArrayList.remove.
        T removed = items.remove(index);
        notifyDataSetChanged();
        return removed;
    }

    public T removeItem(T obj) {
        // Matches by equals, removes only the first match, and returns null when the item is
        // absent.
        int index = this.items.indexOf(obj);
        if (-1 != index) {
            return removeAt(index);
        }
        return null;
    }

    public void prependAll(final ArrayList<T> values) {
        if (values == null || values.isEmpty()) {
            return;
        }
        insertAll(0, values);
    }

    public void appendAll(final ArrayList<T> values) {
        if (values == null || values.isEmpty()) {
            return;
        }
        this.items.addAll(values);
        notifyDataSetChanged();
    }

    /**
     * values must be non-null, because the list is cleared before addAll reads it.
     */
    public void replaceAll(ArrayList<T> values) {
        if (this.items != null) {
            this.items.clear();
        }
        this.items.addAll(values);
        notifyDataSetChanged();
    }

    public void append(T value) {
        this.insert(getCount(), value);
    }

    public void insert(final int index, final T value) {
        // Valid indexes run from 0 to size inclusive, where size appends, as append does.
        // Out-of-range indexes are ignored silently.
        if (index < 0 || index > this.items.size()) {
            return;
        }
        this.items.add(index, value);
        notifyDataSetChanged();

    }

    public void insertAll(int index, final ArrayList<T> values) {
        if (index < 0 || index > this.items.size() || values == null) {
            return;
        }
        this.items.addAll(index, values);
        notifyDataSetChanged();
    }

    public void removeAll(final ArrayList<T> values) {
        if (values != null) {
            this.items.removeAll(values);
        }
    }

    public boolean contains(final T value) {
        return this.items.contains(value);
    }

    public void replace(T obj) {
        // indexOf uses equals, so this puts the new instance in place of the first equal element;
        // nothing happens when no element is equal.
        int index = items.indexOf(obj);
        if (items != null && index >= 0 && index < items.size()) {
            items.set(index, obj);
            notifyDataSetChanged();
        }
    }

    /**
     * 替换
     * @param index
     * @param obj
     */
    public void replaceAt(int index, T obj) {
        // Null objects and indexes at or past the end are ignored.
        if (obj == null || items == null || index >= items.size()) {
            return;
        }
        items.set(index, obj);
        notifyDataSetChanged();
    }

    /**
     * Same checks as replaceAt, but without notifyDataSetChanged.
     */
    public void setItemSilently(int index, T obj) {
        if (obj == null || items == null || index >= items.size()) {
            return;
        }
        items.set(index, obj);

    }

    public void swap(int index, int otherIndex) {
        // ArrayList.set returns the replaced element. For [A, B] and swap(0, 1), set(1, A) returns
        // B, then set(0, B) gives [B, A].
        items.set(index, items.set(otherIndex, items.get(index)));
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * getFilter returns null here, so this throws unless a subclass supplies a Filter.
     */
    public void filter(CharSequence constraint) {
        Filter filter = getFilter();
        if (filter == null) {
            throw new NullPointerException("过滤器对象不能为空!请复写getFilter()方法~");
        }
        filter.filter(constraint);
    }

    @Override
    public Filter getFilter() {
        return null;
    }


    public ArrayList<T> getItems() {
        return items;
    }

    protected View inflateItem(ViewGroup parent, int layoutRes, Object tag, boolean a) {
        View root = inflater.inflate(layoutRes, parent, false);
        root.setTag(tag);
        return root;
    }

    protected View inflateItem(ViewGroup parent, int layoutRes) {
        return inflater.inflate(layoutRes, parent, false);
    }

    protected View inflateItem(ViewGroup parent, int layoutRes, Object tag) {
        return inflateItem(parent, layoutRes, tag, false);
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored rather than passed on.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
