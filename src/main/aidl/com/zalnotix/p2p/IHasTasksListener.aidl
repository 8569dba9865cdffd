package com.zalnotix.p2p;
interface IHasTasksListener {
    void hasTasks();
}
