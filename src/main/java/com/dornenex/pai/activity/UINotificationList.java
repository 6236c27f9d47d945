/*
 * Lists stored notices from NoticeDao in a ListView and lets the user check and delete them.
 * loadOrders reads every notice, trims the store to 60 when there are more, and binds a fresh
 * NoticeAdapter to orderList. The right top-bar button toggles an edit mode, and select-all sets
 * each notice's boxType flag. Delete either wipes the store or removes only the checked notices,
 * keeping the unread count in AP and the adapter's static notices list in step with what remains.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;
import com.dornenex.pai.database.NoticeDao;
import com.dornenex.pai.result.NoticeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知消息列表
 */

public class UINotificationList extends Activity implements View.OnClickListener {

    private TextView editButton;

    private ListView listView;

    /**
     * True while not editing. The right top-bar button flips it, and with it the button text, the
     * adapter's editable flag and the footer's visibility.
     */
    private boolean notEditing = true;

    /**
     * Select-all toggle state; each tap flips it and sets every notice's boxType to match.
     */
    private boolean allSelected = false;

    /**
     * Read by the delete button: only while this is true can a delete clear the whole store at
     * once.
     */
    private boolean selectAllActive = false;

    com.dornenex.pai.adapter.NoticeAdapter listAdapter;

    /**
     * Holds NoticeVo items. loadOrders replaces it rather than editing it, and builds a new
     * adapter over it.
     */
    List orderList = new ArrayList();

    NoticeDao orderStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list);
        orderStore = new NoticeDao(this);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.topBar_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.topBar_txtTitle)).setText(R.string.title_order_list);

        editButton = (TextView) findViewById(R.id.topBar_btnRight);
        editButton.setText("编辑");
        editButton.setOnClickListener(this);

        findViewById(R.id.order_selectall).setOnClickListener(this);
        findViewById(R.id.order_delete).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.orderlist_listView);

        loadOrders();
        listView.setOnItemClickListener(new NotificationItemClickListener(this));

    }

    private void loadOrders() {
        orderList = orderStore.getAll();
        AppUtils.logInfo("orderList--------" + orderList.size() + "---" + orderList.toString());
        // Example: with 75 stored notices, the whole store is emptied through
        // deleteFromOrderId("0"). The first 60 items in getAll order are copied and inserted back,
        // and the other 15 are gone from both the list and the store.
        if (orderList != null && orderList.size() > 60) {
            // 超过60条时只保留前60条消息
            orderStore.deleteFromOrderId("0");
            List list = new ArrayList();
            for (int i = 0; i < 60; i++) {
                list.add(orderList.get(i));
            }
            orderList = list;
            orderStore.insertAll(orderList);
        }
        // A new adapter is built on every load, so the editable flag set on the old adapter in
        // onClick is not carried over to this one.
        listAdapter = new com.dornenex.pai.adapter.NoticeAdapter(orderList, R.layout.order_list_item, this);
        listView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }

    private void clearAllOrders() {
        // Called by the delete button when select-all is on and every notice is still checked.
        orderStore.deleteFromOrderId("0");
        orderList = new ArrayList();
        // The adapter's static notices is pointed at the new empty list. The unread count is
        // set to 0 because no notices remain.
        com.dornenex.pai.adapter.NoticeAdapter.notices = orderList;
        AP.setUnreadCount(this, 0);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 删除选中的消息
     * @return 返回值 成功 true ，失败 false
     */
    public boolean deleteSelectedOrders() {
        boolean deleted = false;
        try {
            List<NoticeVo> adapterNotices = com.dornenex.pai.adapter.NoticeAdapter.notices;
            List checkedNotices = new ArrayList();
            // Read once and decremented locally; each decrement is also written back through
            // AP.setUnreadCount.
            int unreadCount = AP.getUnreadCount();
            if (adapterNotices != null && adapterNotices.size() > 0) {
                // Walks from the end so that removing an item does not shift the indexes still to
                // be visited.
                for (int i = adapterNotices.size() - 1; i >= 0; i--) {
                    if (adapterNotices.get(i).boxType) {
                        // 未读的时候，判断消息条数是否大于0.删除一条去掉一条
                        if (!"1".equals(adapterNotices.get(i).isRead) && unreadCount > 0) {
                            // Example: with an unread count of 2 and three checked unread notices,
                            // the count goes to 1, then 0. The third notice leaves it at 0 because
                            // of the unreadCount > 0 guard.
                            unreadCount -= 1;
                            AP.setUnreadCount(this, unreadCount);// 修改未读条数
                        }
                        checkedNotices.add(adapterNotices.get(i));// 用于批量删除数据层中数据
                        adapterNotices.remove(adapterNotices.get(i));// 适配器内数据删除
                    }
                }
            }
            // The store is updated in one batch and then reloaded, so orderList and the adapter's
            // static notices match what remains.
            orderStore.deleteAll(checkedNotices);
            loadOrders();
            com.dornenex.pai.adapter.NoticeAdapter.notices = orderList;
            listAdapter.notifyDataSetChanged();
            deleted = true;
        } catch (Exception e) {
        }
        // Any exception is caught, leaving the result false.
        return deleted;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBar_btnLeft:
                finish();
                break;
            case R.id.topBar_btnRight:
                // The else branch undoes each step taken when entering edit mode.
                if (notEditing) {
                    notEditing = false;
                    editButton.setText("取消");
                    listAdapter.editable = true;
                    listAdapter.notifyDataSetChanged();
                    findViewById(R.id.order_footer).setVisibility(View.VISIBLE);
                } else {
                    notEditing = true;
                    editButton.setText("编辑");
                    listAdapter.editable = false;
                    listAdapter.notifyDataSetChanged();
                    findViewById(R.id.order_footer).setVisibility(View.GONE);

                }
                break;
            case R.id.order_selectall:
                // Select-all only changes the in-memory boxType flags; nothing is deleted until
                // the delete button is pressed.
                if (!allSelected) {
                    selectAllActive = true;
                    allSelected = true;
                    ((TextView) findViewById(R.id.order_selectall)).setText(getString(R.string.txt_selectAll));
                    for (int i = 0; i < orderList.size(); i++) {
                        ((NoticeVo) orderList.get(i)).boxType = true;
                    }
                    listAdapter.notifyDataSetChanged();
                } else {
                    selectAllActive = false;
                    ((TextView) findViewById(R.id.order_selectall)).setText(getString(R.string.txt_selectNone));
                    allSelected = false;
                    for (int i = 0; i < orderList.size(); i++) {
                        ((NoticeVo) orderList.get(i)).boxType = false;
                    }
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.order_delete:
                // With select-all on and every item still checked, the whole store is cleared
                // instead of deleting by the checked flags. orderList is then reloaded from the
                // emptied store.
                boolean allChecked = selectAllActive;
                // Example: with select-all on and five notices, one of them unticked by the user,
                // allChecked ends false and only the four checked notices are deleted.
                for (int i = 0; i < orderList.size(); i++) {
                    allChecked &= ((NoticeVo) orderList.get(i)).boxType;
                }
                if (!allChecked)
                    deleteSelectedOrders();
                else {
                    clearAllOrders();
                    orderList = orderStore.getAll();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        orderList = null;
        super.onDestroy();
    }

}
