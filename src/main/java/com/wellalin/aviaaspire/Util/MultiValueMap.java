package com.wellalin.aviaaspire.Util;

import java.util.List;
import java.util.Map;

/**
 * Map的扩展,增加可以以List保存的值
 * @param <K> 键对象类型
 * @param <V> 值对象类型
 */
public interface MultiValueMap<K,V> extends Map <K, List<V>> {

	/**
	 * 获取列表第一个值
	 * @param key 键对象
	 * @return 返回列表第一个值对象
	 */
	V getFirst(K key);

	/**
	 * 添加键值对象
	 * @param key 键对象
	 * @param value 值对象
	 */
	void add(K key, V value);

	/**
	 * 设置键值对象
	 * @param key 键对象
	 * @param value 值对象
	 */
	void set(K key, V value);

	/**
	 * 设置map集合
	 * @param values map集合
	 */
	void setAll(Map<K, V> values);

	/**
	 * 返回Map对象
	 * @return 返回map对象
	 */
	Map<K, V> toSingleValueMap();
}
