package com.privevia.advertisement.api.domain;

/**
 * One row of the config API: its key, the channel it is meant for and its value.
 */
public class AdControlDO {

    public String config_key;
    public String config_channel;
    public String config_value;
}
