package app.channel;

/**
 * Referrer渠道抽象类
 */
public abstract class AbstractReferrerChannel extends AbstractChannel {

}
