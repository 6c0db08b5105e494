package com.welvetor.parser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CategoryParserTest extends com.welvetor.AppTestBase {

    @Test
    public void malformedBodiesGiveEmptyLists() {
        for (String body : new String[]{"<html>502 Bad Gateway</html>", "", "{\"status\":0}", "{\"data\":{}}",
                "{\"data\":[{\"num_iid\":\"1\",\"cid\":\"1\",\"keyword\":\"a\"},\"cut off\"]}"}) {
            assertEquals(body, 0, CategoryParser.parseList(body).size());
            assertEquals(body, 0, CategoryParser.parse(body).size());
            assertEquals(body, 0, CategoryParser.parseKeywordList(body).size());
        }
    }
}
