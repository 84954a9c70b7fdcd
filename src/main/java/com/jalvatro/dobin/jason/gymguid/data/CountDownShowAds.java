/*
 * Shared static counter of screen views used to space out full-screen ads. earn adds one per call,
 * and showAds reports true once the count reaches 6, resetting it to 0.
 */
package com.jalvatro.dobin.jason.gymguid.data;

public class CountDownShowAds {
    public static int countShowFullAds = 0;
    public static void earn(){
        try {
            countShowFullAds++;
            System.out.println("**** Earn ads count down : " + countShowFullAds);
        }catch (Exception e){
            e.printStackTrace();
            countShowFullAds = 0;
        }
    }

    /**
     * Six earn calls from zero give 6, so this returns true and resets the count. A seventh view
     * then starts counting again from 1. Below 6, the count is left untouched.
     */
    public static boolean showAds(){
        try {
            System.out.println("**** Count down show full ads : " + countShowFullAds);
            if(countShowFullAds >= 6){
                System.out.println("Show ads now +++++++++++++++++++++++++++ ");
                countShowFullAds = 0;
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
