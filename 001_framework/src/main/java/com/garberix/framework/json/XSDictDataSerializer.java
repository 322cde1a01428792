/*
 * Serializes a property annotated with XSAutoDesc by writing its value and then a sibling field
 * named after the property plus "Desc". That field holds the description that an
 * XSDictDataProvider bean returns for the value. createContextual builds one instance per property
 * and uses the annotation's value as the dictionary key.
 */
package com.garberix.framework.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.garberix.framework.annotation.XSAutoDesc;
import com.garberix.framework.intf.XSDictDataProvider;
import com.garberix.framework.spring.XSSpringContext;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class XSDictDataSerializer extends JsonSerializer implements ContextualSerializer {
	
	private XSDictDataProvider provider;

	private String field;

	private String key;
	
	/**
	 * Leaves provider null, so this instance writes only the raw value.
	 */
	public XSDictDataSerializer() {
	}
	
	public XSDictDataSerializer(String key, String field) {
		// If several provider beans exist, the instance keeps the last one iterated. If there are
		// none, provider stays null and no Desc field is written.
		Map<String, XSDictDataProvider> providers = XSSpringContext.getBeansOfType(XSDictDataProvider.class);
		for (String beanName : providers.keySet()) {
			this.provider = providers.get(beanName);
		}
		this.key = key;
		this.field = field;
	}

	@Override
	public void serialize(Object o, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		// The value is written first and the description follows it in the same object, so a
		// property status with value 1 and description "Active" gives
		// "status":1,"statusDesc":"Active". A blank description is left out.
		jsonGenerator.writeObject(o);
		if (provider != null) {
			String desc = provider.getDesc(key, String.valueOf(o));
			if (!StringUtils.isBlank(desc)) {
				jsonGenerator.writeObjectField(field + "Desc", desc);
			}
		}
		
	}
	
	@Override
	public JsonSerializer<?> createContextual(SerializerProvider serializerProvider, BeanProperty beanProperty) throws JsonMappingException {
		// Requires the property to carry XSAutoDesc; without it getAnnotation returns null and the
		// value() call throws.
		return new XSDictDataSerializer(beanProperty.getAnnotation(XSAutoDesc.class).value(), beanProperty.getName());
	}
}
