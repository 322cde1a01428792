/*
 * Tests the JSON helper on serialising, parsing typed lists and converting trees, and checks how
 * the pagination model turns page and limit into an offset.
 */
package com.garberix.framework.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.garberix.framework.model.XSGenericModel;
import com.garberix.framework.model.XSPaginationModel;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class XSJacksonTest {

    @Test
    public void objectsListsAndTrees() throws Exception {
        XSGenericModel model = new XSGenericModel();
        model.setLimit(10L);
        // The unset offset is absent from the output, so null fields are left out.
        assertEquals("{\"limit\":10}", XSJackson.toJsonString(model));
        assertEquals("{\"at\":\"1970-01-01 00:00:00\"}",
                XSJackson.toJsonString(Collections.singletonMap("at", new Date(-java.util.TimeZone.getDefault().getOffset(0)))));

        // The unknown property is skipped instead of failing the parse, and List.class with the
        // element class yields typed elements.
        List<XSGenericModel> list = XSJackson.toObject("[{\"offset\":1,\"unknown\":0}]", List.class, XSGenericModel.class);
        assertEquals(Long.valueOf(1), list.get(0).getOffset());

        JsonNode tree = XSJackson.toJsonNode("{\"limit\":3}");
        assertEquals(Long.valueOf(3), XSJackson.toObject(tree, XSGenericModel.class).getLimit());
        assertEquals(10, XSJackson.toJsonNode(model).get("limit").asInt());
        assertNull(XSJackson.toObject(Collections.singletonMap("limit", 4), XSGenericModel.class).getOffset());
    }

    @Test
    public void pageTurnsIntoOffset() {
        XSPaginationModel model = new XSPaginationModel();
        model.setLimit(10L);
        model.setPage(3L);
        // Page 3 with limit 10 gives offset (3 - 1) * 10 = 20.
        assertEquals(Long.valueOf(20), model.getOffset());
        // A page below 1 is raised to 1, which gives offset 0.
        model.setPage(0L);
        assertEquals(Long.valueOf(1), model.getPage());
        assertEquals(Long.valueOf(0), model.getOffset());
    }
}
