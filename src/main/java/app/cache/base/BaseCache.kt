/*
 * Abstract base type that adds nothing to BaseFragment beyond its name.
 */
package app.cache.base

import app.track.BaseFragment

abstract class BaseCache : BaseFragment()
