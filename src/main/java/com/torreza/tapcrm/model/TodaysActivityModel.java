package com.torreza.tapcrm.model;

public class TodaysActivityModel {
}
