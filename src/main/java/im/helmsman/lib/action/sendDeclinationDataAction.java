/*
 * Gets the device position, downloads a declination data file for that position, decodes it, and
 * writes declination and its uncertainty to the H1 boat control component. If there is no position
 * or the download fails, zeros are sent for both values, so a call always ends in a write unless
 * decoding never finishes.
 */
package im.helmsman.lib.action;

import im.helmsman.lib.HelmsmanSDK;
import im.helmsman.lib.entity.Declination;
import im.helmsman.lib.net.NetUtils;
import im.helmsman.lib.product.HMMotorH1;
import im.helmsman.lib.util.DecodeDeclinationDataFile;
import im.helmsman.lib.util.LocationUtil;
import im.helmsman.lib.util.MathUtil;

import java.io.File;

public class sendDeclinationDataAction {

    public void action(){
        // Element 0 is used as latitude and element 1 as longitude. A null result skips the
        // network step.
        double[] location= LocationUtil.getPosition();
        if (location!=null){
            double lat=location[0];
            double lon=location[1];
            NetUtils netUtils=new NetUtils();
            netUtils.downloadDeclinationDataFile(lat, lon, new NetUtils.OndownloadDeclinationDataFileCallback() {
                @Override
                public void onComplete(File file) {
                    DecodeDeclinationDataFile decodeDeclinationDataFile=new DecodeDeclinationDataFile();
                    decodeDeclinationDataFile.decode(file, new DecodeDeclinationDataFile.OnDecodeDeclinationFinishListener() {
                        @Override
                        public void onFinish(Declination declination) {
                            sendDeclinationData(declination.getDeclination_uncertainty(),declination.getDeclination());
                        }
                    });
                }

                @Override
                public void onError() {
                    sendDeclinationData(0,0);
                }
            });
        }else {
            sendDeclinationData(0,0);
        }
    }


    private void sendDeclinationData(double uncertainty,double declination){
        // Precondition: the current product must be an HMMotorH1 whose boatControlComponent is a
        // BoatControlComponentH1. Otherwise a cast throws.
        HMMotorH1 h1= (HMMotorH1) HelmsmanSDK.getProduct();
        HMMotorH1.BoatControlComponentH1 boatControlComponentH1= (HMMotorH1.BoatControlComponentH1) h1.boatControlComponent;
        // Both writes use parameter id 9 with float 0, with the value encoded to bytes by
        // MathUtil.double2Bytes. Declination is sent before uncertainty.
        boatControlComponentH1.setParam((short) 9,(float)0,MathUtil.double2Bytes(declination));
        boatControlComponentH1.setParam((short) 9,(float)0,MathUtil.double2Bytes(uncertainty));
    }
}
