// Stand-in for fastjson's com.alibaba.fastjson.JSONArray (outside library): a list with typed
// getters; conversions go through the Gson-backed JSON stand-in.
package com.alibaba.fastjson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class JSONArray extends JSON implements List<Object>, Cloneable, java.io.Serializable {
    private final List<Object> list;

    public JSONArray() {
        list = new ArrayList<>();
    }

    public JSONArray(List<Object> list) {
        this.list = list;
    }

    public JSONObject getJSONObject(int index) {
        Object v = list.get(index);
        if (v == null || v instanceof JSONObject) {
            return (JSONObject) v;
        }
        return v instanceof String ? parseObject((String) v) : (JSONObject) toJSON(v);
    }

    public JSONArray getJSONArray(int index) {
        Object v = list.get(index);
        if (v == null || v instanceof JSONArray) {
            return (JSONArray) v;
        }
        return v instanceof String ? parseArray((String) v) : (JSONArray) toJSON(v);
    }

    public String getString(int index) {
        Object v = list.get(index);
        return v == null ? null : v instanceof JSON ? ((JSON) v).toJSONString() : v.toString();
    }

    public int getIntValue(int index) {
        Object v = list.get(index);
        // An empty string or a Boolean element throws NumberFormatException here, unlike fastjson,
        // which gives 0 for an empty string and 1 or 0 for a Boolean.
        return v == null ? 0 : v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString().trim());
    }

    public long getLongValue(int index) {
        Object v = list.get(index);
        // The same holds here: an empty string or a Boolean throws, where fastjson gives 0 or 1.
        return v == null ? 0L : v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString().trim());
    }

    public <T> T getObject(int index, Class<T> clazz) {
        return JSONObject.castTo(list.get(index), clazz);
    }

    public <T> T getObject(int index, Type type) {
        return JSONObject.castTo(list.get(index), type);
    }

    public <T> List<T> toJavaList(Class<T> clazz) {
        List<T> out = new ArrayList<>(list.size());
        for (Object o : list) {
            out.add(JSONObject.castTo(o, clazz));
        }
        return out;
    }

    public JSONArray fluentAdd(Object e) {
        list.add(e);
        return this;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return list.contains(o);
    }

    @Override
    public Iterator<Object> iterator() {
        return list.iterator();
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return list.toArray(a);
    }

    @Override
    public boolean add(Object o) {
        return list.add(o);
    }

    @Override
    public boolean remove(Object o) {
        return list.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return list.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<?> c) {
        return list.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<?> c) {
        return list.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return list.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return list.retainAll(c);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public Object get(int index) {
        return list.get(index);
    }

    @Override
    public Object set(int index, Object element) {
        return list.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        list.add(index, element);
    }

    @Override
    public Object remove(int index) {
        return list.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return list.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return list.lastIndexOf(o);
    }

    @Override
    public ListIterator<Object> listIterator() {
        return list.listIterator();
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return list.listIterator(index);
    }

    @Override
    public List<Object> subList(int fromIndex, int toIndex) {
        return list.subList(fromIndex, toIndex);
    }

    @Override
    public Object clone() {
        return new JSONArray(new ArrayList<>(list));
    }

    @Override
    public boolean equals(Object o) {
        return list.equals(o);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }
}
