/*
 * Tests the JSON helper on date formatting, typed list parsing and tree conversion, and checks
 * that the paging fields of GenericModel neither enter nor leave JSON.
 */
package com.garberix.framework.xsjframework.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.garberix.framework.xsjframework.model.GenericModel;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonUtilTest {

    public static class Page extends GenericModel {
        public String name;
    }

    @Test
    public void objectsListsAndTrees() throws Exception {
        assertEquals("{\"at\":\"1970-01-01 00:00:00\"}",
                JsonUtil.toJsonString(Collections.singletonMap("at", new Date(-java.util.TimeZone.getDefault().getOffset(0)))));
        // List.class with Map.class as the element type yields a list of maps, and a small JSON
        // number comes back as Integer.
        List<Map<String, Integer>> list = JsonUtil.toObject("[{\"a\":1}]", List.class, Map.class);
        assertEquals(Integer.valueOf(1), list.get(0).get("a"));
        // The unknown property is skipped by both conversions below rather than failing.
        JsonNode tree = JsonUtil.toJsonNode("{\"name\":\"n\",\"unknown\":0}");
        assertEquals("n", JsonUtil.toObject(tree, Page.class).name);
        assertEquals("n", JsonUtil.convertValue(tree, Page.class).name);
    }

    @Test
    public void pagingFieldsOfGenericModelStayOutOfJson() throws Exception {
        Page page = new Page();
        page.setOffset(20L);
        page.setLimit(10L);
        // Offset and limit are set yet absent, and the null name is left out as well, which leaves
        // an empty object.
        assertEquals("{}", JsonUtil.toJsonString(page));
        assertEquals(0, JsonUtil.toJsonNode(page).size());
        // Paging values in the input are dropped, so limit stays null.
        assertNull(JsonUtil.toObject("{\"offset\":5,\"limit\":5}", Page.class).getLimit());
    }
}
