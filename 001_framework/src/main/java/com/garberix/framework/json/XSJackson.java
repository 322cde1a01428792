/*
 * Holds one statically configured ObjectMapper that every caller shares and converts between JSON
 * text, JsonNode trees and Java objects. Dates are formatted as yyyy-MM-dd HH:mm:ss. Null
 * properties and null map values are left out of the output, and unknown input properties are
 * ignored instead of causing a failure. The parametric overloads build a generic JavaType, so
 * (List.class, User.class) reads the input as List<User>.
 */
package com.garberix.framework.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XSJackson {
	
	private static final Logger logger = LoggerFactory.getLogger(XSJackson.class);
	
	private static ObjectMapper objectMapper = new ObjectMapper();
	
	static {
		objectMapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		objectMapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES,false);
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	/**
	 * Returns the shared instance itself, so any configuration change made through it affects
	 * every later conversion in the program.
	 */
	public static ObjectMapper getObjectMapper() {
		return objectMapper;
	}
	
	public static String toJsonString(Object object) throws JsonProcessingException {
		return objectMapper.writeValueAsString(object);
	}
	
	public static <T> T toObject(String jsonString, Class<T> clazz) throws IOException {
		return objectMapper.readValue(jsonString, clazz);
	}
	
	public static <T> T toObject(String jsonString, Class<?> parametrized, Class<?>... parameterClasses) throws IOException {
		JavaType javaType = objectMapper.getTypeFactory().constructParametricType(parametrized, parameterClasses);
		return objectMapper.readValue(jsonString, javaType);
	}
	
	public static <T> T toObject(JsonNode jsonNode, Class<T> clazz) throws IOException {
		// traverse turns the tree into a token stream, so the tree is bound like parsed text
		// without being written out first.
		return objectMapper.readValue(jsonNode.traverse(), clazz);
	}
	
	public static <T> T toObject(JsonNode jsonNode, Class<?> parametrized, Class<?>... parameterClasses) throws IOException {
		JavaType javaType = objectMapper.getTypeFactory().constructParametricType(parametrized, parameterClasses);
		return objectMapper.readValue(jsonNode.traverse(), javaType);
	}
	
	/**
	 * convertValue maps one object to another without producing text, for example a Map to a bean;
	 * a mismatch throws IllegalArgumentException rather than IOException.
	 */
	public static <T> T toObject(Object o, Class<T> clazz) throws IOException {
		return objectMapper.convertValue(o, clazz);
	}
	
	public static <T> T toObject(Object o, Class<?> parametrized, Class<?>... parameterClasses) throws IOException {
		JavaType javaType = objectMapper.getTypeFactory().constructParametricType(parametrized, parameterClasses);
		return objectMapper.convertValue(o, javaType);
	}
	
	public static JsonNode toJsonNode(String jsonString) throws IOException {
		return objectMapper.readTree(jsonString);
	}
	
	/**
	 * Turns any object into a tree, so a bean becomes an ObjectNode with one entry per non-null
	 * property.
	 */
	public static JsonNode toJsonNode(Object o) {
		return objectMapper.convertValue(o, JsonNode.class);
	}
}
