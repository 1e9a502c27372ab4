/*
 * Drives the ActivityWeilan form, which besides car and time needs a destination picked as
 * province, city and county. A full submit must post the shown region with applType 1 and no
 * mntType, and the checks before submit gain a destination step ahead of the past-time step. A
 * separate test feeds names straight to onAddressPicked to pin down how the three names become the
 * shown region.
 */
package view.busservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.client.proj.dixun.R;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ActivityWeilanTest extends FormTest {
    @Test
    public void backClosesTheScreen() {
        start(ActivityWeilan.class);
        clickBack(R.id.title_weilan);
    }

    /** Picks province, city and county from the region picker's lists, by name. */
    private void pickDestination(String... names) {
        // Each item tapped opens the next level's list as the newest dialog, so the names are
        // looked up in turn; indexOf gives -1 for a name the list does not show.
        click(R.id.desnationSelectText);
        for (String name : names) {
            ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            list.clickOnItem(List.of(list.getItems()).indexOf(name));
        }
    }

    @Test
    public void submitSendsTheRegionPickedAndConfirmCloses() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\"}"));
        start(ActivityWeilan.class);
        pickCar("粤A12345");
        String time = pickDate(at(1, 9, 30));
        assertEquals(time, text(R.id.dateSelectText));
        pickDestination("海南省", "儋州市", "那大镇");
        // The county 那大镇 is dropped from the shown region, leaving province and city.
        assertEquals("海南省儋州市", text(R.id.desnationSelectText));
        activity.<android.widget.EditText>findViewById(R.id.noteEditText).setText("出差");
        click(R.id.submitBtn);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // carId 7 is 粤A12345's id from FormTest; region is the text the form showed, applType is
        // 1, and mntType is not sent.
        assertEquals("{\"carId\":7,\"unlockEndTime\":\"" + time + ":00\",\"region\":\"海南省儋州市\",\"reason\":\"出差\",\"applType\":1}",
                request.getBody().readUtf8());
        confirmSuccess("预约申请提交成功，请等待管理员审核");
    }

    @Test
    public void checksStopTheSubmitInOrder() {
        start(ActivityWeilan.class);
        assertSubmitToasts("请选择预约车辆");
        pickCar("粤A12345");
        assertSubmitToasts("请选择预约日期");
        pickDate(at(0, 0, 0));
        // The destination check comes before the past-time check, so a past time is reported only
        // once a region is chosen.
        assertSubmitToasts("请选择目的地");
        pickDestination("浙江省", "杭州市", "西湖区");
        assertSubmitToasts("请注意选择当前时间之后的预约时段");
    }

    /**
     * Passes entities with empty codes and no children straight to the callback, without opening
     * the picker dialogs.
     */
    private String shown(String province, String city, String county) {
        ((ActivityWeilan) activity).onAddressPicked(new ProvinceEntity("", province, List.of()),
                new CityEntity("", city, List.of()), new CountyEntity("", county));
        return text(R.id.desnationSelectText);
    }

    @Test
    public void regionIsShownByItsRules() {
        start(ActivityWeilan.class);
        assertEquals("北京市东城区", shown("北京市", "北京市", "东城区"));
        assertEquals("广东省东莞市", shown("广东省", "东莞市", "莞城街道"));
        assertEquals("广东省广州市天河区", shown("广东省", "广州市", "天河区"));
        assertEquals("海南省儋州市", shown("海南省", "儋州市", "那大镇"));
        assertEquals("海南省海口市龙华区", shown("海南省", "海口市", "龙华区"));
        assertEquals("湖北省天门市", shown("湖北省", "天门市", "竟陵街道"));
        assertEquals("湖北省武汉市江岸区", shown("湖北省", "武汉市", "江岸区"));
        assertEquals("香港特别行政区", shown("香港特别行政区", "香港岛", "中西区"));
    }
}
