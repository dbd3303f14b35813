package app.cache.base

import app.search.base.BaseFragment

/**
 * Adds no members; every cache screen inherits fragment behaviour unchanged from BaseFragment.
 */
abstract class BaseCache : BaseFragment()
