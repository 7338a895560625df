package com.bririnix.mchdynamiclibrary;

/**
 * 实现类的事件接收者;MCHImplement只把它声明为字段类型
 */
class EventReceiver {
}
