package im.helmsman.helmsmanandroid.presenter.listener;

import im.helmsman.helmsmanandroid.dao.ContactDao;
import im.helmsman.helmsmanandroid.inet.model.ContactResltModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;

import java.util.List;

/**
 * 联系人界面回调类
 */

public interface LoadContactListener {
    /**
     * 重载数据
     */
    public void reloadData();

    /**
     * 从数据库中加载数据成功
     */
    public void onLoadContactByDataBaseSuccess(List<ContactDao> contractDaoList);

    /**
     * 从数据库中加载数据失败
     */
    public void onLoadContactByDataBaseFailed();

    /**
     * 从网络获取数据成功
     *
     * @param model
     */
    public void onLoadContactByInetSuccess(ContactResltModel model);

    /**
     * 从网络获取数据失败
     *
     * @param code
     */
    public void onLoadContctByInetFailed(ErrorCode code);

    /**
     * 加载搜索历史记录成功
     */
    public void onLoadContactHistorySuccess(List<ContactDao> contractDaos);

    /**
     * 搜索联系人成功
     *
     * @param list
     */
    public void onSearchContactByDataBaseSuccess(List<ContactDao> list);

    /**
     * 搜索完联系人历史记录加载成功
     *
     * @param list
     */
    public void onSearchContactHistorySuccess(List<ContactDao> list);
}
