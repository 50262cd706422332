package im.helmsman.helmsmanandroid.service;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {


}
