/*
 * Two click handlers step the integer in a text field by one, choosing the direction from the
 * clicked view's tag: "-" adds one, "+" subtracts one, and any other tag changes nothing.
 */
package com.cylato.travel.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class Add_Subtract {

//    增减器
    public void add_sub_clock(Context context,View v,String nm,EditText clocknums){
        int num =Integer.valueOf(nm);
        // The clock value wraps before stepping: 24 or more becomes 0 and 0 or less becomes 24, so
        // "24" with "-" shows 1.
        if(num>=24){
            num=0;
        }else if(num<=0){
            num=24;
        }
        if(v.getTag().equals("-")){
            ++num;
            if(num<0){
                 num--;
            }else{
                clocknums.setText(String.valueOf(num));
            }
        }else if(v.getTag().equals("+")){
            --num;
            if(num<0){
                num++;
            }else{
                clocknums.setText(String.valueOf(num));
            }
        }
    }


    public  void add_sub(Context context,View v, String nm, EditText nums){
        int num =Integer.valueOf(nm);
        if(v.getTag().equals("-")){
            ++num;
            if(num<0){
                 num--;
                Toast.makeText(context, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
            }else{
                nums.setText(String.valueOf(num));
            }
        }else if(v.getTag().equals("+")){
            --num;
            // A step below zero is undone and the field left unchanged, so "0" with "+" keeps "0"
            // and shows the toast.
            if(num<0){
                num++;
                Toast.makeText(context, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
            }else{
                nums.setText(String.valueOf(num));
            }
        }
    }


}
