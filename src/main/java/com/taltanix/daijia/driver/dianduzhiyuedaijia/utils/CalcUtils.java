/*
 * Prices an order once, in the constructor, leaving the fees in the public fields and saving them
 * on the order with updateFee. Quoted orders put their whole amount into the start fee. Metered
 * orders pick a time-of-day rule from the order's price list and compute start, time, distance and
 * waiting fees, each rounded to one decimal, then add changedFee. The chosen rule lives in the
 * static price, which calcuteDrive and calcuteJsTimeCost also read, so their results depend on the
 * most recent construction.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.AppManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.exception.DataNotExistExc;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalcUtils {
    public boolean fixPrice = false;//说明价格类型,如果是true,则是报价,false表示计价
    public double qbCost;//起步价
    public double disCost;//行车价
    public double waitCost;//等待价
    public double travalTimeCost;//时长费
    public double shouldCash;

    //时长相关
    public long travelSeconds;
    //里程相关
    public double kilometer;

    public DataNotExistExc exception;//异常

    private List<PriceInfo> prices;

    /**
     * Static and shared by all instances; each construction that reaches selectPrice overwrites
     * it, possibly with null.
     */
    public static PriceInfo price;
    private DynamicOrder order;
    /**
     * US symbols keep a dot separator so Double.parseDouble can read the output back; each format
     * and parse pair rounds to one decimal, e.g. 12.34 becomes 12.3.
     */
    private DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));

    public CalcUtils(Long orderId, String orderType) {
        Log.e("orderMsg","orderId:"+orderId+"\norderType:"+orderType);
        order = DynamicOrder.findByIDAndType(orderId, orderType);
        if (order == null) {
            ToastUtil.showMessage(DriverApp.getInstance(), "当前订单不存在");
            AppManager.getAppManager().finishAllOrderActivity();
            return;
        }
        // Sub-status 1, -1 or 0 returns before pricing, leaving every fee at 0 and the order
        // unsaved.
        if(order.subStatus==1
           ||order.subStatus==-1
           ||order.subStatus==0
           ||order.subStatus==0){
            return;
        }
        if (order.orderType.equals("daijia")) {
            fixPrice = DJOrder.findByID(orderId).fixPrice;
        } else if (order.orderType.equals("zhuanche")) {
            fixPrice = ZCOrder.findByID(orderId).fixPrice;
        } else if (order.orderType.equals("errand")) {
            // Inverted here: errandValuationMethod true means metered pricing.
            fixPrice = !PTOrder.findByID(orderId).errandValuationMethod;
        }else if(order.orderType.equals("freight")){
            fixPrice = HYOrder.findByID(orderId).fixPrice;
        }else if(order.orderType.equals("zhuanxian")){
            fixPrice = ZXOrder.findByID(orderId).fixPrice;
        }


        // The quoted total becomes the start fee and the other parts are zeroed, so the saved
        // breakdown still adds up to shouldCash.
        if (fixPrice) {  //说明是报价单的订单
            order.qbFee = order.shouldCash;
            order.waitFee = 0;
            order.disFee = 0;
            order.travalTimeCost = 0;
            shouldCash = order.shouldCash;
            order.updateFee();
            return;
        }

        // A null list throws out of the constructor; an empty list makes selectPrice return null,
        // so all fees become 0.
        prices = PriceInfo.findByOrderIdAndOrderType(orderId, orderType);
        //先检查是否有数据
        if (prices == null) {
            exception = new DataNotExistExc("收费信息不存在");
            throw exception;
        }

        price = selectPrice();//选择价格
        if(price != null){
            // Keeps the order's start fee and zeroes the distance and time fees; the waiting fee
            // is still computed below.
            if(order.isMakePrice == 1){
                this.disCost = 0;
                this.travalTimeCost = 0;
                this.qbCost = order.qbFee;
            }else{
                double qbfee = qbFee();
                this.qbCost = Double.parseDouble(df.format(qbfee));
                double timecost = calcuteJsTimeCost(order.travelTime);
                this.travalTimeCost = Double.parseDouble(df.format(timecost));
                double distcost = calcuteDrive(order.mileage/1000d);
                this.disCost = Double.parseDouble(df.format(distcost));
            }
            double waitcost = calcuteWait();
            this.waitCost = Double.parseDouble(df.format(waitcost));
            // For zxOrderType 0 each already rounded part is multiplied per passenger, e.g. a
            // start fee of 10.0 for 3 people becomes 30.0.
            if(orderType.equals("zhuanxian")){
                ZXOrder zxOrder = ZXOrder.findByID(orderId);
                if(zxOrder.zxOrderType == 0){
                    qbCost = qbCost * zxOrder.peopleNumber;
                    waitCost = waitCost * zxOrder.peopleNumber;
                    travalTimeCost = travalTimeCost*zxOrder.peopleNumber;
                    disCost = disCost*zxOrder.peopleNumber;
                }
            }
        }else{
            qbCost = 0;
            waitCost = 0;
            travalTimeCost = 0;
            disCost = 0;
        }


        order.qbFee = qbCost;
        order.disFee = disCost;
        order.travalTimeCost = travalTimeCost;
        order.waitFee = waitCost;

        order.shouldCash = Double.parseDouble(df.format(qbCost + waitCost + disCost + travalTimeCost + order.changedFee));

        shouldCash = order.shouldCash;

        order.updateFee();

    }

    //起步价计算
    private double qbFee() {
        if (prices == null || prices.size() == 0) {
            return 0;
        }
        //返回起步价
        return price.cost;
    }

    /**
     * Returns the first rule in list order whose daily window contains the time, inclusive to the
     * minute at both ends. The time is the travel start stamp, or the waiting stamp when
     * travelTimeStamp is 0, read in the default time zone.
     */
    private PriceInfo selectPrice() {
        Date date = null;
        if (order.travelTimeStamp != 0) {
            date = new Date(order.travelTimeStamp);
        } else {
            date = new Date(order.waitTimeStamp);
        }

        Calendar calendar = Calendar.getInstance(Locale.CHINESE);
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        for (PriceInfo price : prices) {
            int sh = price.startHour;
            int sm = price.startMinute;
            int eh = price.endHour;
            int em = price.endMinute;
            // Window across midnight, e.g. 20:00-06:00: 23:10, 20:00, 05:59 and 06:00 match, while
            // 19:59 and 06:01 fall through to the next rule.
            if (sh > eh) { //比如开始: 20:00,结束: 06:00
                if (hour > sh) {
                    return price;
                } else if (hour == sh) {
                    if (minute >= sm) {
                        return price;
                    }
                } else if (hour < sh) {
                    if (hour < eh) {
                        return price;
                    } else if (hour == eh) {
                        if (minute <= em) {
                            return price;
                        }
                    }
                }
            } else if (sh == eh) {
                // Equal start and end times match any time of day. Otherwise a match needs the
                // start minute below the end minute, and then only minutes of that hour up to the
                // end minute match.
                if (sm == em) {
                    return price;
                } else if (sm < em && hour == sh && minute <= em) {
                    return price;
                }
            } else {
                // Same-day window, e.g. 06:30-20:00: 06:30 and 20:00 match, while 06:29 and 20:01
                // do not.
                if (hour > sh) {
                    if (hour < eh) {
                        return price;
                    } else if (hour == eh) {
                        if (minute <= em) {
                            return price;
                        }
                    }
                } else if (hour == sh) {
                    if (minute >= sm) {
                        if(hour < eh){
                            return price;
                        }else if(hour == eh){
                            if(minute <= em){
                                return price;
                            }
                        }

                    }
                }
            }
        }

        return null;

    }

    //计算等待费用
    private double calcuteWait() {
        // Below the free time mfdhsj nothing is charged, and exactly at it only the one-off
        // dhsjAtonceCost. Past it, each dhsjUnit block of excess costs dhsjCost, a leftover of at
        // least dhsjThresholdt counts as a block, and the one-off is added. For example, free 600,
        // unit 60, threshold 30, cost 1, one-off 5 and waited 700 give 1 block plus 40, so 2
        // blocks and 7.
        long waitTime = order.waitedTime;
        //找出等待费用,并除以相应的时间

        if (waitTime < 0) {
            return 0;
        }

        if (waitTime <= price.mfdhsj) {//未超出免费时间
            if (waitTime == price.mfdhsj) {
                return price.dhsjAtonceCost;
            } else {
                return 0;
            }
        } else {//超出免费时间
            long unit = price.dhsjUnit;
            if (unit == 0) {
                return 0;
            }
            long overWait = waitTime - price.mfdhsj;
            long units = overWait / unit;
            long remain = overWait % unit;
            if (remain != 0 && remain >= price.dhsjThresholdt) {
                units += 1;
            }
            double waitCost = units * price.dhsjCost;
            if (waitTime >= price.mfdhsj) {
                waitCost += price.dhsjAtonceCost;
            }
            return waitCost;
        }
    }

    /**
     * function: 根据距离算钱
     * param={距离}
     */
    public double calcuteDrive(double km) {
        // A matching distance segment returns its flat money; segments starting above 0 exclude
        // their start point. Otherwise km up to qblc are free, each excess djglUnit block costs
        // djglCost with threshold round-up, and the last segment's money is added. For example,
        // qblc 3, unit 1, threshold 0.5, cost 2, no segments and 5.6 km give 2 blocks plus 0.6, so
        // 3 blocks and 6.
        this.kilometer = km;
        //先检查分段收费,找出对应的费用
        if (price == null) {
            return 0;
        }
        List<DistancePriceInfo> list = DistancePriceInfo.findByOrderIdAndPriceIdAndOrderType(order.orderId,price.id,order.orderType);//获取到所有的分段收费信息
        for (DistancePriceInfo df : list) {
            if (df.startdistance > 0) {
                if (km > df.startdistance && km <= df.distance) {
                    return df.money;
                }
            } else {
                if (km >= df.startdistance && km <= df.distance) {
                    return df.money;
                }
            }
        }
        //先计算起步里程是否够,要是已经超出了起步里程在继续算
        double startKm = price.qblc;//用km算比较好算点
        if (km <= startKm) {
            return 0;
        } else {//算出超出多少钱
            double overKm = km - startKm;
            double unit = price.djglUnit;
            if (unit == 0) {
                return 0;
            }
            long units = (long) (overKm / unit);
            double remain = Double.parseDouble(Utils.format(overKm % unit));

            if (remain != 0 && remain >= price.djglThresholdt) {
                units += 1;
            }
            disCost = units * price.djglCost + (list.size() > 0 ? list.get(list.size() - 1).money : 0);
            return disCost;
        }
    }

    /**
     * function: 计算行车时间费用
     * param={s}
     */
    public double calcuteJsTimeCost(long time) {
        // Time up to qbsj is free; past it, each djsjUnit block costs djsjCost with threshold
        // round-up. For example, qbsj 600, unit 60, threshold 30, cost 0.5 and time 750 give 150
        // over, 2 blocks plus 30, so 3 blocks and 1.5. A non-positive unit gives 0.
        this.travelSeconds = time;
        //找出起步时间
        if (price == null) {
            return 0;
        }

        double startTime = price.qbsj;//起步时间
        //算出超出多少
        double unit = price.djsjUnit;
        double threshold = price.djsjThresholdt;//进入闭合区间阈值
        double djsjCost = price.djsjCost;//单价时间

        double overTime = time;
        if(time<=startTime){//未超出起步时间直接为0
            travalTimeCost = 0;
            return travalTimeCost;
        }
        if(unit>0){
            overTime -= (long) startTime;
            int units = (int)(overTime/unit);
            int remain = (int)(overTime%unit);
            if(remain!=0 && remain>=threshold){
                units += 1;
            }
            travalTimeCost = units * djsjCost;
            return travalTimeCost;
        }
        travalTimeCost = 0;
        return travalTimeCost;

    }
}
