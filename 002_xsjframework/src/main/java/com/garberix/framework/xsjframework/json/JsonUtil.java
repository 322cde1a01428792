/*
 * Holds one shared Jackson ObjectMapper, configured once and used by every static helper for JSON
 * text, tree nodes and object-to-object conversion. The mapper writes dates as "yyyy-MM-dd
 * HH:mm:ss", leaves out null properties and null map values, and ignores unknown JSON fields on
 * input.
 */
package com.garberix.framework.xsjframework.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.garberix.framework.xsjframework.model.GenericModel;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * json工具类
 */
public class JsonUtil {

    private static final Logger logger = LoggerFactory.getLogger(JsonUtil.class);

    /**
     * Static initializers run in text order, so the mapper exists before the static block below
     * adds the mix-in.
     */
    private static ObjectMapper mapper = createMapper();

    /**
     * As a mix-in on GenericModel, this hides offset, limit, sort and dynamic from JSON both when
     * writing and when reading.
     */
    @JsonIgnoreProperties({"offset", "limit", "sort", "dynamic"})
    private interface IgnoreGenericField {
    }

    static {
        mapper.addMixIn(GenericModel.class, IgnoreGenericField.class);
    }

    /**
     * Each call returns a fresh mapper with the same settings but without the GenericModel mix-in,
     * which only the shared mapper gets.
     */
    public static ObjectMapper createMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, Boolean.FALSE);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, Boolean.FALSE);
        return mapper;
    }

    public static ObjectMapper getMapper() {
        return mapper;
    }

    public static String toJsonString(Object object) throws JsonProcessingException {
        return mapper.writeValueAsString(object);
    }

    public static <T> T toObject(String jsonString, Class<T> clazz) throws IOException {
        return mapper.readValue(jsonString, clazz);
    }

    /**
     * Example: (json, Map.class, String.class, Integer.class) builds the type Map<String,
     * Integer>, so the generic element types are kept instead of falling back to plain maps.
     */
    public static <T> T toObject(String jsonString, Class<?> parametrized, Class<?>... parameterClasses) throws IOException {
        JavaType javaType = mapper.getTypeFactory().constructParametricType(parametrized, parameterClasses);
        return mapper.readValue(jsonString, javaType);
    }

    public static <T> T toObject(JsonNode jsonNode, Class<T> clazz) throws IOException {
        return mapper.readValue(jsonNode.traverse(), clazz);
    }

    public static <T> T toObject(JsonNode jsonNode, Class<?> parametrized, Class<?>... parameterClasses) throws IOException {
        JavaType javaType = mapper.getTypeFactory().constructParametricType(parametrized, parameterClasses);
        return mapper.readValue(jsonNode.traverse(), javaType);
    }


    public static JsonNode toJsonNode(String jsonString) throws IOException {
        return mapper.readTree(jsonString);

    }

    public static JsonNode toJsonNode(Object o) {
        return mapper.convertValue(o, JsonNode.class);
    }

    /**
     * Jackson's convertValue signals failure with IllegalArgumentException rather than the
     * declared IOException.
     */
    public static <T> T convertValue(Object o, Class<T> clazz) throws IOException {
        return mapper.convertValue(o, clazz);
    }

    public static <T> T convertValue(Object o, Class<?> parametrized, Class<?>... parameterClasses) throws IOException {
        JavaType javaType = mapper.getTypeFactory().constructParametricType(parametrized, parameterClasses);
        return mapper.convertValue(o, javaType);
    }
}
