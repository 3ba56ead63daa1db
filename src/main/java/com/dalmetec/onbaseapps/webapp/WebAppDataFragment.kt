package com.dalmetec.onbaseapps.webapp

import com.dalmetec.minotaur.MinotaurDataFragment
import com.dalmetec.minotaurInterface.IMinotaurWebViewRepository
import com.dalmetec.onbaseapps.di.Injectable
import com.dalmetec.onbaseapps.session.SessionRepository

import javax.inject.Inject

class WebAppDataFragment : MinotaurDataFragment(), Injectable {

    @Inject
    lateinit var repository: SessionRepository

    /**
     * The cast throws if SessionRepository does not implement IMinotaurWebViewRepository.
     */
    override fun getWebRepository() = repository as IMinotaurWebViewRepository?
}
