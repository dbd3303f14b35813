/*
 * Abstract search service contract extending ServiceLocator, declaring no members itself.
 */
package com.welteria.module.search.service

import app.service.ServiceLocator

abstract class ISearchService : ServiceLocator()
