package com.torreza.tapcrm.model;

import java.io.Serializable;

public class CreateSkipDataModel implements Serializable {
}
