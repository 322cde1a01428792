/*
 * Writes a field's own value and then, when a dictionary provider knows it, a sibling field
 * holding its description. Jackson calls createContextual once per property, which reads the
 * property's AutoDesc value as the dictionary key. It pairs that key with the property name in a
 * new instance that looks up an XSDictDataProvider bean from Spring.
 */
package com.garberix.framework.xsjframework.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.garberix.framework.xsjframework.annotation.AutoDesc;
import com.garberix.framework.xsjframework.provider.XSDictDataProvider;
import com.garberix.framework.xsjframework.spring.SpringAppContext;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 字典属性值自定义序列器
 */
public class XSDictDataSerializer extends JsonSerializer implements ContextualSerializer {

    private XSDictDataProvider provider;
    private String key;
    private String field;

    public XSDictDataSerializer() {

    }

    /**
     * If several provider beans exist, the last one in iteration order is kept; if none exist,
     * provider stays null.
     */
    public XSDictDataSerializer(String key, String field) {
        Map<String, XSDictDataProvider> providers = SpringAppContext.getBeansOfType(XSDictDataProvider.class);
        for (String beanName : providers.keySet()) {
            provider = providers.get(beanName);
        }
        this.key = key;
        this.field = field;
    }

    @Override
    public void serialize(Object o, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        //序列化原字段值
        jsonGenerator.writeObject(o);
        // Without a provider, only the raw value is written.
        if (provider != null) {
            //从provider根据字段值获取对应的描述
            String desc = provider.getDesc(key, String.valueOf(o));
            // Example: property "status" with value 1 and description "active" produces
            // "status":1,"statusDesc":"active"; a null value is looked up as "null".
            if (!StringUtils.isBlank(desc)) {
                //将描述追加到json中，字段名为原字段名加Desc
                jsonGenerator.writeObjectField(field + "Desc", desc);
            }
        }
    }

    @Override
    public JsonSerializer<?> createContextual(SerializerProvider serializerProvider, BeanProperty beanProperty) throws JsonMappingException {
        // The property must carry AutoDesc, since its value is read without a null check.
        return new XSDictDataSerializer(beanProperty.getAnnotation(AutoDesc.class).value(), beanProperty.getName());
    }
}
