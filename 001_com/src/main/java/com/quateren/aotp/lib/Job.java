package com.quateren.aotp.lib;

/**
 *  Abstract class to represent the jobs. 
 * 
 */
abstract class Job {

    /**
     * Runs the Task represented by the implementor 
     * 
     * @return Object result for the task
     * @throws Exception
     */
    abstract public Object run() throws Exception;
}
