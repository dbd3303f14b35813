// Stand-in for the anet network SDK's environment enum anet.channel.entity.ENV (outside SDK).
package anet.channel.entity;

public enum ENV {
    ONLINE,
    PREPARE,
    TEST
}
