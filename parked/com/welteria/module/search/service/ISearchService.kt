package com.welteria.module.search.service

import framework.common.service.base.ServiceLocator

/**
 * Holds no members of its own; all lookup behaviour comes from ServiceLocator.
 */
abstract class ISearchService : ServiceLocator()
