package com.welnotor.constant;

/**
 * 对话框常量
 */
public interface IDialogConstant {
}
