package com.zalvono.sylibx.webapi

/**
 * The Retrofit service every connection creates; the APIs themselves are declared by each
 * caller's own service interface (see ConnectionManager.createApiService).
 */
interface WebApiService
