/* Stand-in for the deployment tool kit: Properties that keep and store their keys in insertion order. */
package com.ibm.jsdt.eclipse.main;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Properties whose keys, entries and stored file follow the order in which the keys were first
 * put.
 */
public class OrderedProperties extends Properties
{
	private static final long serialVersionUID = 1L;

	private final Map<Object, Object> ordered = new LinkedHashMap<Object, Object>();

	public synchronized Object put(Object key, Object value)
	{
		ordered.put(key, value);
		return super.put(key, value);
	}

	public synchronized void putAll(Map<?, ?> map)
	{
		for (Map.Entry<?, ?> entry : map.entrySet())
		{
			put(entry.getKey(), entry.getValue());
		}
	}

	public Set<Object> keySet()
	{
		return Collections.unmodifiableSet(ordered.keySet());
	}

	public Set<Map.Entry<Object, Object>> entrySet()
	{
		return Collections.unmodifiableSet(ordered.entrySet());
	}
}
