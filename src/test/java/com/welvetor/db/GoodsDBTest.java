package com.welvetor.db;

import com.welvetor.AppTestBase;
import com.welvetor.bean.Goods;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.welvetor.activity.FavorActivityTest.goods;
import static org.junit.Assert.assertEquals;

public class GoodsDBTest extends AppTestBase {

    private static List<String> ids(List page) {
        List<String> ids = new ArrayList<>();
        for (Object goods : page) ids.add(((Goods) goods).getGoodsId());
        return ids;
    }

    @Test
    public void queryPagesByTypeLatestStartFirst() {
        GoodsDB db = GoodsDB.getInstance(RuntimeEnvironment.getApplication());
        db.save(goods("ended", -48, -24));
        db.save(goods("onsale", -2, 70));
        db.save(goods("soon", 2, 70));
        db.save(goods("later", 48, 120));
        assertEquals(Arrays.asList("later", "soon"), ids(db.query(1, 2, 1)));
        assertEquals(Arrays.asList("onsale", "ended"), ids(db.query(2, 2, 1)));
        assertEquals(Arrays.asList("later", "soon"), ids(db.query(1, 20, 2)));
        assertEquals(Arrays.asList("onsale"), ids(db.query(1, 20, 3)));

        Goods priced = goods("priced", -2, 70);
        priced.setPromoPrice("9");
        db.save(priced);
        assertEquals(Arrays.asList("priced"), ids(db.getList(9)));
    }
}
