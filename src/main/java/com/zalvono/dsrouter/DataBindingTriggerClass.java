package com.zalvono.dsrouter;

/*
 * This class is a trigger for data binding.
 * */

public class DataBindingTriggerClass {
}
