/*
 * Gives the Minotaur data fragment its web repository, the injected SessionRepository;
 * getWebRepository fails if called before injection fills the field.
 */
package com.dalmetec.onbaseapps.webapp

import com.dalmetec.minotaur.MinotaurDataFragment
import com.dalmetec.onbaseapps.di.Injectable
import com.dalmetec.onbaseapps.session.SessionRepository

import javax.inject.Inject

class WebAppDataFragment : MinotaurDataFragment(), Injectable {

    @Inject
    lateinit var repository: SessionRepository

    override fun getWebRepository() = repository
}
