/*
 * Reads bean properties through public getters, map keys and dotted paths. It also converts
 * objects to and from Base64 text using Java serialization. getProperty splits a path and calls
 * itself on the part before the last dot, then resolves the last segment either as a Map key or
 * through getBeanProperty. The main method demonstrates a direct and a nested lookup.
 */
package com.raltetix.webcomp.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

public class ObjectUtils {
	private static final Logger logger_ = Logger.getLogger(ObjectUtils.class);

	public static Object getBeanProperty(String propertyName, Object target)
		throws
			SecurityException,
			NoSuchMethodException,
			IllegalArgumentException,
			IllegalAccessException,
			InvocationTargetException {
		// An empty propertyName makes charAt(0) throw. For "name" the getter tried is getName, and
		// if that is missing, isName.
		String getterName = "get" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
		Method getter = null;
		try {
			// getMethod finds only public methods, including inherited ones, that take no
			// arguments. If neither the get nor the is form exists, NoSuchMethodException
			// propagates.
			getter = target.getClass().getMethod(getterName);
		} catch (NoSuchMethodException e) {
			getterName = "is" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
			getter = target.getClass().getMethod(getterName);
		}

		return getter.invoke(target);

	}

	public static Object getProperty(String propertyName, Object target) throws Exception {
		if (propertyName.equals("."))
			return target;
		// A path such as "a.b.c" resolves "a.b" first and then reads "c" from that result. A null
		// anywhere along the path returns null.
		String[] split = propertyName.split("\\.");
		if (split.length > 1) {
			// Exceptions from resolving the prefix propagate directly, because this call sits
			// outside the try below.
			target = getProperty(propertyName.substring(0, propertyName.lastIndexOf(".")), target);
			if (target == null) {
				return null;
			}
			propertyName = split[split.length - 1];
		}
		try {
			if (target instanceof java.util.Map) {
				Map map = (Map) target;
				// For a Map, the last segment is a key, and a missing key yields null.
				return map.get(propertyName);
			} else {
				return getBeanProperty(propertyName, target);
			}
		} catch (InvocationTargetException exc) {
			throw new Exception(exc);
		} catch (Exception exc) {
			logger_.debug(
				"Exception occurred getting property "
					+ propertyName
					+ " from a bean of class "
					+ target.getClass(),
				exc);
			return null;
		}
	}

	public static String serializeObject(Object object) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);

		// Every object in the graph must be Serializable, or writeObject throws
		// NotSerializableException.
		objectOutputStream.writeObject(object);

		byte[] encodedBytes = Base64.encodeBase64(outputStream.toByteArray());

		try {
			objectOutputStream.close();
		} catch (IOException ioe) {
			logger_.warn("Impossible to close ObjectOutputStream after serialization.");
		}

		// Base64 output is ASCII, so the platform default charset used here does not change it.
		return new String(encodedBytes);
	}

	public static Object deserializeObject(String serializedObject) throws IOException, ClassNotFoundException {
		// This takes the Base64 text from serializeObject and converts it back to the serialized
		// bytes. A class that cannot be loaded raises ClassNotFoundException.
		byte[] decodedBytes = Base64.decodeBase64(serializedObject.getBytes());

		ByteArrayInputStream inputStream = new ByteArrayInputStream(decodedBytes);

		ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);

		try {
			objectInputStream.close();
		} catch (IOException ioe) {
			logger_.warn("Impossible to close ObjectInputStream after deserialization.");
		}

		return objectInputStream.readObject();
	}

	public static void main(String args[]) {

		try {

			class TestBean {
				InnerBean inner_ = new InnerBean();
				public InnerBean getInner() {
					return inner_;
				}
				public void setInner(InnerBean inner) {
					inner_ = inner;
				}
			}

			// The first line prints the InnerBean instance. The second line resolves "inner" and
			// then calls getProva on it, printing "prova".
			System.out.println(ObjectUtils.getProperty("inner", new TestBean()));
			System.out.println(ObjectUtils.getProperty("inner.prova", new TestBean()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
