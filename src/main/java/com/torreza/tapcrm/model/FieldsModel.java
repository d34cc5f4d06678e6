package com.torreza.tapcrm.model;

import java.io.Serializable;

public class FieldsModel implements Serializable {
}
