// Stand-in for the UT analytics SDK (com.taobao.statistic.CT): control types.
package com.taobao.statistic;

public enum CT {
    Button, ListItem, MenuItem, Image, Text
}
